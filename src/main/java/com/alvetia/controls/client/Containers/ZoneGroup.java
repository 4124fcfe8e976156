/*
 * Keeps three separate zone tables, for power, source and volume, each keyed by the zone's GUID,
 * beside the group's own attributes such as its source id. A zone may sit in any mix of the
 * tables, and adding one whose GUID is already present replaces the earlier entry. The list
 * methods copy the keys into a new list, so changing a returned list leaves the tables alone. Key
 * order comes from Hashtable enumeration, not from the order zones were added.
 */
package com.alvetia.controls.client.Containers;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class ZoneGroup extends MirageItemMetaBase
{
	private Hashtable volZones = new Hashtable();
	private Hashtable srcZones = new Hashtable();
	private Hashtable pwrZones = new Hashtable();
	public ZoneGroup(Hashtable attributes)
	{
		super(attributes);
	}
	public void addZoneForPower(Zone z)
	{
		// getGUID gives "" when the attribute is missing, so two zones without a guid share the
		// key "" and the second replaces the first.
		pwrZones.put(z.getGUID(), z);
	}
	public void addZoneForSource(Zone z)
	{
		srcZones.put(z.getGUID(), z);
	}
	public void addZoneForVolume(Zone z)
	{
		volZones.put(z.getGUID(), z);
	}
	public void clearSourceableZones()
	{
		// Only the source table is emptied; power and volume entries stay.
		srcZones.clear();
	}
	public Zone getFirstSourcableZone()
	{
		// Throws NoSuchElementException when no sourceable zone is held; which zone counts as
		// first depends on hash order.
		return getSrcGrpZone((String)srcGrpKeys().nextElement());
	}
	public Zone getPwrGrpZone(String guid)
	{
		return(Zone)pwrZones.get(guid);
	}
	public LinkedList getPwrZonesList()
	{
		// Holds GUID strings, not Zone objects; look each one up with getPwrGrpZone.
		LinkedList grpZones = new LinkedList();
		Enumeration e = pwrGrpKeys();
		while(e.hasMoreElements())
		{
			grpZones.add((String)e.nextElement());
		}
		return grpZones;
	}
	public String getSource()
	{
		return getStringAttr("sGuid");
	}
	public int getSourceID()
	{
		// 0 when sId is absent; use hasSource to tell that apart from a real 0.
		return getIntAttr("sId");
	}
	public Zone getSrcGrpZone(String guid)
	{
		return(Zone)srcZones.get(guid);
	}
	public LinkedList getSrcZonesList()
	{
		// Holds GUID strings; look each one up with getSrcGrpZone.
		LinkedList grpZones = new LinkedList();
		Enumeration e = srcGrpKeys();
		while(e.hasMoreElements())
		{
			grpZones.add((String)e.nextElement());
		}
		return grpZones;
	}
	public Zone getVolGrpZone(String guid)
	{
		return(Zone)volZones.get(guid);
	}
	public LinkedList getVolZonesList()
	{
		// Holds GUID strings; look each one up with getVolGrpZone.
		LinkedList grpZones = new LinkedList();
		Enumeration e = volGrpKeys();
		while(e.hasMoreElements())
		{
			grpZones.add((String)e.nextElement());
		}
		return grpZones;
	}
	public boolean hasSource()
	{
		return hasAttribute("sId");
	}
	public boolean hasZoneForPwr(String guid)
	{
		return pwrZones.containsKey(guid);
	}
	public boolean hasZoneForSrc(String guid)
	{
		return srcZones.containsKey(guid);
	}
	public boolean hasZoneForVol(String guid)
	{
		return volZones.containsKey(guid);
	}
	public boolean isSingleZoneZG()
	{
		boolean toRetVal = false;
		// Counts only source zones, so one source zone plus several volume zones still gives true.
		if(srcZones.size()==1)
		{
			toRetVal = true;
		}
		return toRetVal;
	}
	public Enumeration pwrGrpKeys()
	{
		return pwrZones.keys();
	}
	public int pwrZoneCount()
	{
		return pwrZones.size(); 
	}
	public Enumeration srcGrpKeys()
	{
		return srcZones.keys();
	}
	public int srcZoneCount()
	{
		return srcZones.size(); 
	}
	public Enumeration volGrpKeys()
	{
		return volZones.keys();
	}
	public int volZoneCount()
	{
		return volZones.size(); 
	}
}
