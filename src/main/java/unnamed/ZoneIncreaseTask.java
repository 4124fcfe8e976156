/*
 * Each timer run raises the given zone's volume by one volumeUp step, addressed by its GUID.
 */
package unnamed;

import com.alvetia.controls.client.Containers.Zone;

import java.util.TimerTask;

public class ZoneIncreaseTask extends TimerTask
{
	final Zone zone;

	public ZoneIncreaseTask(Zone zone)
	{
		this.zone = zone;
	}

	@Override
	public void run()
	{
		Globals.state.mrad.volumeUp(zone.getGUID());
	}
}
