/*
 * Shows or clears the reconnect progress dialog. doInBackground only records the Boolean passed to
 * execute. onPostExecute, on the UI thread, registers the client and mrad observers on the
 * client's mrad state. It then either replaces the dialog with a new spinner, or dismisses it,
 * refreshes the pager and stops reconnecting.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alvetia.controls.client.R;
import com.alvetia.controls.client.activities.NavigationBrowser;

public class ReconnectDialogTask extends AsyncTask<Boolean, Integer, Void> {

    final NavigationBrowser browser;
    private boolean reconnecting = false;

    ReconnectDialogTask(NavigationBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        // execute must be given at least one argument. The flag is read afterwards in
        // onPostExecute.
        reconnecting = params[0];

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // Both observers are added on every run, whatever the flag's value.
        NavigationBrowser.getClient().mrad.state.addObserver(NavigationBrowser.getClientObserver(browser));
        NavigationBrowser.getClient().mrad.state.addObserver(NavigationBrowser.getMradObserver(browser));

        if (reconnecting) {
            // Any earlier dialog is dismissed first, so only the new one is on screen.
            if (NavigationBrowser.getProgressDialog(browser) != null)
                NavigationBrowser.getProgressDialog(browser).dismiss();

            NavigationBrowser.setProgressDialog(browser, new ProgressDialog(browser));
            NavigationBrowser.getProgressDialog(browser).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            NavigationBrowser.getProgressDialog(browser).setCancelable(false);
            NavigationBrowser.getProgressDialog(browser).setCanceledOnTouchOutside(true);
            NavigationBrowser.getProgressDialog(browser).setTitle(R.string.reconnecting_title);
            NavigationBrowser.getProgressDialog(browser).setMessage(browser.getString(R.string.reconnecting_msg));
            NavigationBrowser.getProgressDialog(browser).setOnCancelListener(new ReconnectCancelListener(this));
            NavigationBrowser.getProgressDialog(browser).show();
        } else {

            if (NavigationBrowser.getProgressDialog(browser) != null) {
                NavigationBrowser.getProgressDialog(browser).dismiss();
                // The pager is refreshed only when a dialog was showing; stopReconnecting runs in
                // both cases.
                NavigationBrowser.getPagerAdapter(browser).notifyDataSetChanged();
            }

            NavigationBrowser.getClient().stopReconnecting();
        }
    }
}
