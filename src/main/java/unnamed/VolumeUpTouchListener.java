package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * One volume step on press, then a delayed message that repeats after 400 ms. Release, or a
 * cancelled touch, stops it.
 */
class VolumeUpTouchListener implements View.OnTouchListener
{
    VolumeUpTouchListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
      if (motionEvent.getAction() == 0)
      {
    	owner.volumeUpButton.setPressed(true);
        if (NowPlayingFragment.player.mrad.hasZoneGroup())
        {
          if ("Mirage".equalsIgnoreCase("Mirage"))
            NowPlayingFragment.player.mrad.volumeUp(NowPlayingFragment.player.mrad.getZoneGroupId());
          else if ("Mirage".equalsIgnoreCase("MusicPort"))
            NowPlayingFragment.player.mrad.volumeUp(NowPlayingFragment.player.mrad.getZoneGuid());
          // Remote repeats go to trackHandler, local ones to artHandler. This depends on
          // hasZoneGroup() at press time.
          NowPlayingFragment.trackHandler.sendEmptyMessageDelayed(1, 400L);
        }
        else
        {
          NowPlayingFragment.player.volumeUp();
          NowPlayingFragment.artHandler.sendEmptyMessageDelayed(1, 400L);
        }
      }
      else if (1 == motionEvent.getAction() || 3 == motionEvent.getAction())
      {
    	owner.volumeUpButton.setPressed(false);
        // Both handlers are cleared, because the press could have posted to either one.
        NowPlayingFragment.trackHandler.removeMessages(1);
        NowPlayingFragment.artHandler.removeMessages(1);
      }
      else
        return false;
      return true;
    }
}
