/*
 * Each message 1 raises the zone group volume one step and reposts itself after 100 ms, repeating
 * until message 1 is removed; other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class VolumeUpRepeatHandler extends Handler
{
    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1)
        {
          if ("Mirage".equalsIgnoreCase("Mirage"))
            NowPlayingFragment.player.mrad.volumeUp(NowPlayingFragment.player.mrad.getZoneGroupId());
          else if ("Mirage".equalsIgnoreCase("MusicPort"))
            NowPlayingFragment.player.mrad.volumeUp(NowPlayingFragment.player.mrad.getZoneGuid());
          sendEmptyMessageDelayed(1, 100L);
        }
    }
}
