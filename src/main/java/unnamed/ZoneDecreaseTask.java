/*
 * Each timer run lowers the given zone's volume by one volumeDown step, addressed by its GUID.
 */
package unnamed;

import com.alvetia.controls.client.Containers.Zone;

import java.util.TimerTask;

public class ZoneDecreaseTask extends TimerTask
{
	final Zone zone;

	public ZoneDecreaseTask(Zone zone)
	{
		this.zone = zone;
	}

	@Override
	public void run()
	{
		Globals.state.mrad.volumeDown(zone.getGUID());
	}
}
