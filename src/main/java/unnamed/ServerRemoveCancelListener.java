/*
 * On click, dismisses the activity's firmwareDialog, whatever dialog or button is reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ServerRemoveCancelListener implements DialogInterface.OnClickListener
{
	final ServerBrowser browser;

	public ServerRemoveCancelListener(ServerBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.browser.firmwareDialog.dismiss();
	}
}
