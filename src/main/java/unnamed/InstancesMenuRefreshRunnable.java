/*
 * Runnable that calls refreshInstancesMenu on the given browser when it runs, so the refresh can
 * be posted as a task.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

public class InstancesMenuRefreshRunnable implements Runnable {
	final NavigationBrowser owner;

	public InstancesMenuRefreshRunnable(NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void run() {
		owner.refreshInstancesMenu();
	}
}
