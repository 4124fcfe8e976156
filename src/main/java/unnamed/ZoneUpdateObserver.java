/*
 * Casts each notification to ConnectionEvent and passes it to ZoneUpdateRunnable through
 * runOnUiThread, so the update reaches the fragment on the main thread.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class ZoneUpdateObserver implements Observer {
	
    ZoneUpdateObserver(final NowPlayingFragment owner) {
		this.owner = owner;
	}

	final NowPlayingFragment owner;

    @Override
    public void update(Observable observable, Object eventObject)
    {
        final ConnectionEvent zoneState = (ConnectionEvent) eventObject;
         owner.getActivity().runOnUiThread(new ZoneUpdateRunnable( this, zoneState ));
    }
}
