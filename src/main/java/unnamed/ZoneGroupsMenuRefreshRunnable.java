/*
 * Runnable that calls refreshZoneGroupsMenu on the given browser when it runs, so the refresh can
 * be posted as a task.
 */
package unnamed;

import com.alvetia.controls.client.activities.NavigationBrowser;

public class ZoneGroupsMenuRefreshRunnable implements Runnable {
	final NavigationBrowser owner;

	public ZoneGroupsMenuRefreshRunnable(NavigationBrowser viewPanel) {
		owner = viewPanel;
	}

	@Override
	public void run() {
		owner.refreshZoneGroupsMenu();
	}
}
