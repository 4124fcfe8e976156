/*
 * On click, queues a ConnectRunnable for the stored server on the executor and then dismisses
 * serverInfoDialog. The connect runs off the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvetia.controls.client.activities.ServerBrowser;

public class ServerSaveConfirmListener implements DialogInterface.OnClickListener
{
	private final ServerInfo server;

	final ServerBrowser browser;

	public ServerSaveConfirmListener(ServerBrowser browser, ServerInfo server)
	{
		this.browser = browser;
		this.server = server;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.browser.executor.execute(new ConnectRunnable(this.browser, this.server, false));
		this.browser.serverInfoDialog.dismiss();
	}
}
