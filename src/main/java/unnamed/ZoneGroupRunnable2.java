/*
 * Shows the browser's zone-group dialog for the captured group. ZoneGroupObserver2 posts it, so it
 * runs on the UI thread.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ZoneGroup;

class ZoneGroupRunnable2 implements Runnable
{
	final ZoneGroupObserver2 observer;
	private final ZoneGroup group;

	ZoneGroupRunnable2(ZoneGroupObserver2 observer, ZoneGroup zg)
	{
		this.observer = observer;
		this.group = zg;
	}

	@Override
	public void run()
	{
        this.observer.browser.showZoneGroupDialog(this.group);
	}
}
