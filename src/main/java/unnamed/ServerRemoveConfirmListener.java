/*
 * On click, opens the software configuration for the stored server and then dismisses the
 * activity's firmwareDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ServerRemoveConfirmListener implements DialogInterface.OnClickListener
{
	private final ServerInfo server;

	final ServerBrowser browser;

	public ServerRemoveConfirmListener(ServerBrowser browser, ServerInfo server)
	{
		this.browser = browser;
		this.server = server;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        this.browser.openSoftwareConfig(this.server);
		this.browser.firmwareDialog.dismiss();
	}
}
