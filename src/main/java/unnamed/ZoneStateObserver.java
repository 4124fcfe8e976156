/*
 * Casts each notification to ConnectionEvent and passes it to ZoneStateRunnable through
 * runOnUiThread, so the player update runs on the main thread.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneStateObserver implements Observer {
    ZoneStateObserver(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public void update(Observable observable, final Object eventObject)
    {
        final ConnectionEvent zoneState = (ConnectionEvent) eventObject;
         owner.getActivity().runOnUiThread(new ZoneStateRunnable( this, zoneState ));
    }
}
