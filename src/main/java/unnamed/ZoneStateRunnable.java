/*
 * Applies a zone-state event to the now-playing fragment through applyPlayerUpdate with false;
 * ZoneUpdateRunnable passes true.
 */
package unnamed;

class ZoneStateRunnable implements Runnable
{
    ZoneStateRunnable(final ZoneStateObserver owner, final ConnectionEvent zoneState) {
		this.owner = owner;
		this.zoneState = zoneState;
	}
	private final ConnectionEvent zoneState;
	final ZoneStateObserver owner;
    @Override
    public void run()
    {
    	owner.owner.applyPlayerUpdate(false, zoneState);
    }
}
