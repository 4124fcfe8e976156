/*
 * Represents one zone from a profile table, keeping its power state, source name, icon and event
 * id as attributes. Each zone owns two timer tasks built around itself, one for each volume
 * direction. setIsOn and setSourceName write back into the same table the profile came from.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;
import java.util.TimerTask;

import unnamed.ZoneDecreaseTask;
import unnamed.ZoneIncreaseTask;

public class Zone extends MirageItemBase
{
	public Zone(Hashtable zoneProfile)
	{
		super(zoneProfile);
	}
	/**
	 * Field initializers run after super(zoneProfile), so each task is built once the profile is
	 * stored. A java.util.TimerTask instance can be scheduled on a Timer only once.
	 */
	public TimerTask volDownTask = new ZoneDecreaseTask(this);
	public TimerTask volUpTask = new ZoneIncreaseTask(this);
	public String getEventID()
	{
		String toRetVal = "";
		// The release target is fixed to "Mirage" in this build
		if("Mirage".equalsIgnoreCase("Mirage"))
		{
			// Empty string when the profile has no eventId.
			toRetVal = getAttribute("eventId");
		}
		else if("Mirage".equalsIgnoreCase("MusicPort"))
		{
			toRetVal = getAttribute("id");
		}
		else
		{
			toRetVal = this.getName();
		}
		return toRetVal;
	}
	
	public String getIcon()
	{
		return getAttribute("icon");
	}
	public String getSourceName()
	{
		return getAttribute("sourceName");
	}
	
	public boolean isOn()
	{
		// False when isOn is missing or holds anything but "true".
		return getBoolAttr("isOn");
	}
	
	public void setIsOn(boolean isOn)
	{
		// Stored as "true" or "false" so isOn reads it back through getBoolAttr.
		this.addAttribute("isOn", String.valueOf(isOn));
	}
	
	public void setSourceName(String sourceName)
	{
		this.addAttribute("sourceName", sourceName);
	}
	
	public String toString()
	{
		// Reads the name attribute directly; empty string when absent.
		return getAttribute("name");
	}
	
}
