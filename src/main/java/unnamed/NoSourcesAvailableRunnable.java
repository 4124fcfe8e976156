/*
 * On the UI thread, logs through the observer's logger and then opens the browser's zone-group add
 * dialog for the captured group.
 */
package unnamed;

import com.alvetia.controls.client.Containers.ZoneGroup;

class NoSourcesAvailableRunnable implements Runnable
{
	final NoSourcesAvailableObserver observer;
	private final ZoneGroup group;

	NoSourcesAvailableRunnable(NoSourcesAvailableObserver observer, ZoneGroup zg)
	{
		this.observer = observer;
		this.group = zg;
	}

	@Override
	public void run()
	{
		this.observer.log.debug( "SNSA - Should pop nsa dialog");
        this.observer.browser.showZoneGroupAddDialog(this.group);
	}
}
