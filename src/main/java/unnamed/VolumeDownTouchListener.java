package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mirror of VolumeUpTouchListener for volume down. It uses mainVolumeHandler for remote and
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
        if (NowPlayingFragment.player.hasActiveSystem())
        {
          if ("Mirage".equalsIgnoreCase("Mirage"))
            NowPlayingFragment.player.activeSystem.volumeDown(NowPlayingFragment.player.activeSystem.getGroupGuid());
          else if ("Mirage".equalsIgnoreCase("MusicPort"))
            NowPlayingFragment.player.activeSystem.volumeDown(NowPlayingFragment.player.activeSystem.getZoneGuid());
          NowPlayingFragment.mainVolumeHandler.sendEmptyMessageDelayed(1, 400L);
        }
        else
        {
          NowPlayingFragment.player.localVolumeDown();
          NowPlayingFragment.progressHandler.sendEmptyMessageDelayed(1, 400L);
        }
      }
      else if (1 == motionEvent.getAction())
      {
    	owner.volumeDownButton.setPressed(false);
        // Clears both handlers, since which one was posted depended on the state at press time.
        NowPlayingFragment.mainVolumeHandler.removeMessages(1);
        NowPlayingFragment.progressHandler.removeMessages(1);
      }
      else
        return false;
      return true;
    }
}
