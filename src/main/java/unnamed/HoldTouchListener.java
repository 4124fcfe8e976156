/*
 * Handles press and hold on the now-playing screen. With verbose logging on, ACTION_DOWN (0)
 * queues message 1 on statusHandler for 8 s. ACTION_UP (1) always toggles the top group and, with
 * logging on, drops that message, so only a hold of 8 s or more lets it fire. Any other action
 * returns false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class HoldTouchListener implements View.OnTouchListener
{
    HoldTouchListener(final NowPlayingFragment owner) {
		this.owner = owner;
	}
	final NowPlayingFragment owner;
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
      if (motionEvent.getAction() == 0)
      {
    	if (Globals.verboseLogging && "Mirage".equalsIgnoreCase("Mirage"))
          NowPlayingFragment.statusHandler.sendEmptyMessageDelayed(1, 8000L);
      }
      else if (1 == motionEvent.getAction())
      {
    	owner.toggleTopGroup();
        if (Globals.verboseLogging && "Mirage".equalsIgnoreCase("Mirage"))
          NowPlayingFragment.statusHandler.removeMessages(1);
      }
      else
        return false;
      return true;
    }
}
