/*
 * Defers a tab switch to the UI thread. The background step only stores the first string argument,
 * and onPostExecute then selects the browser tab with that name.
 */
package unnamed;

import android.os.AsyncTask;

import com.alvetia.controls.client.activities.NavigationBrowser;

public class MessageAsyncTask extends AsyncTask<String, Void, Void> {
	final NavigationBrowser owner;
	String message = "";

	MessageAsyncTask(NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	protected Void recordMessage(String... params) {
		// At least one argument is needed; an empty call throws ArrayIndexOutOfBoundsException.
		message = params[0];
		return null;
	}

	protected void reportMessage(Void result) {
		owner.selectTabNamed(message);
	}

	@Override
	protected Void doInBackground(String... params) {
		return recordMessage(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		reportMessage(result);
	}
}
