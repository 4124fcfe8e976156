/*
 * Applies a zone update to the now-playing fragment through applyPlayerUpdate with true, where
 * ZoneStateRunnable passes false.
 */
package unnamed;

class ZoneUpdateRunnable implements Runnable
{
    ZoneUpdateRunnable(final ZoneUpdateObserver owner, final ConnectionEvent zoneState) {
		this.owner = owner;
		this.zoneState = zoneState;
	}
	private final ConnectionEvent zoneState;
	final ZoneUpdateObserver owner;
    @Override
    public void run()
    {
    	owner.owner.applyPlayerUpdate(true, zoneState);
    }
}
