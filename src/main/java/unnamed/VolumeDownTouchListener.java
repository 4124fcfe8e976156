/*
 * Handles the volume down button. ACTION_DOWN (0) marks the button pressed, takes one volume step
 * at once and queues message 1 for 400 ms later so the change continues while held. ACTION_UP (1)
 * or ACTION_CANCEL (3) clears the press and removes message 1. Any other action returns false,
 * leaving the event unconsumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirror of VolumeUpTouchListener for volume down. It uses volumePollHandler for remote and
 * progressHandler for local.
 */
class VolumeDownTouchListener implements View.OnTouchListener
{
    VolumeDownTouchListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
      if (motionEvent.getAction() == 0)
      {
    	owner.volumeDownButton.setPressed(true);
        // With a zone group the step goes to the zone group by id, because the two literals match;
        // without one it goes to the local player.
        if (NowPlayingFragment.player.mrad.hasZoneGroup())
        {
          if ("Mirage".equalsIgnoreCase("Mirage"))
            NowPlayingFragment.player.mrad.volumeDown(NowPlayingFragment.player.mrad.getZoneGroupId());
          else if ("Mirage".equalsIgnoreCase("MusicPort"))
            NowPlayingFragment.player.mrad.volumeDown(NowPlayingFragment.player.mrad.getZoneGuid());
          NowPlayingFragment.volumePollHandler.sendEmptyMessageDelayed(1, 400L);
        }
        else
        {
          NowPlayingFragment.player.volumeDown();
          NowPlayingFragment.progressHandler.sendEmptyMessageDelayed(1, 400L);
        }
      }
      else if (1 == motionEvent.getAction() || 3 == motionEvent.getAction())
      {
    	owner.volumeDownButton.setPressed(false);
        // Both handlers are cleared because hasZoneGroup() may have changed since the press, so
        // the release cannot tell which handler holds the message.
        NowPlayingFragment.volumePollHandler.removeMessages(1);
        NowPlayingFragment.progressHandler.removeMessages(1);
      }
      else
        return false;
      return true;
    }
}
