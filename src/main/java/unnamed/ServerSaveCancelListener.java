/*
 * On click, dismisses the activity's serverInfoDialog. The dialog and button the callback reports
 * are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ServerSaveCancelListener implements DialogInterface.OnClickListener
{
	final ServerBrowser browser;

	public ServerSaveCancelListener(ServerBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.browser.serverInfoDialog.dismiss();
	}
}
