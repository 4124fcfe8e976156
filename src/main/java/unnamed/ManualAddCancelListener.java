/*
 * Dismisses the activity's addServerDialog on click, whatever dialog or button the callback
 * reports.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ManualAddCancelListener implements DialogInterface.OnClickListener
{
	final ServerBrowser browser;

	public ManualAddCancelListener(ServerBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.browser.addServerDialog.dismiss();
	}

}
