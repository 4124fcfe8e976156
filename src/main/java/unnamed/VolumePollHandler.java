/*
 * Each message 1 lowers the zone group volume one step and posts another message 1 for 100 ms
 * later, so the stepping repeats until message 1 is removed; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class VolumePollHandler extends Handler
{
    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1)
        {
            if ("Mirage".equalsIgnoreCase("Mirage"))
                NowPlayingFragment.player.mrad.volumeDown(NowPlayingFragment.player.mrad.getZoneGroupId());
            else if ("Mirage".equalsIgnoreCase("MusicPort"))
                NowPlayingFragment.player.mrad.volumeDown(NowPlayingFragment.player.mrad.getZoneGuid());
            sendEmptyMessageDelayed(1, 100L);
        }
    }
}
