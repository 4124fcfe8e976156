/*
 * Source item with metadata slots that reads its id, zone count, zone list and two flags from the
 * attribute table.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Source extends MirageItemMetaBase
{
	public Source()
	{
		super();
	}
	public Source(Hashtable attributes)
	{
		super(attributes);
	}
	public String getSid()
	{
		String toRetVal = "";
		// Empty string when sId is missing.
		if(hasAttribute("sId"))
			toRetVal = getStringAttr("sId");
		return toRetVal;
	}
	public int getZoneCount()
	{
		int toRetVal = 0;
		// 0 when znCount is missing; a non-numeric value throws NumberFormatException.
		if(hasAttribute("znCount"))
			toRetVal = getIntAttr("znCount");
		return toRetVal;
	}
	public String getZoneList()
	{
		String toRetVal = "";
		if(hasAttribute("znList"))
			toRetVal = getAttribute("znList");
		return toRetVal;
	}
	public boolean isNuVoNetSource()
	{
		boolean toRetVal = false;
		if(hasAttribute("nnet") )
		{
			// True only for the value 1; 0, 2 or a missing flag give false.
			if(1==getIntAttr("nnet"))
			{
				toRetVal = true;
			}
		}
		return toRetVal;
	}
	public boolean isSmartSource()
	{
		boolean toRetVal = false;
		if(hasAttribute("smart") )
		{
			// Same rule as isNuVoNetSource: only the value 1 counts.
			if(1==getIntAttr("smart"))
			{
				toRetVal = true;
			}
		}
		return toRetVal;
	}
}
