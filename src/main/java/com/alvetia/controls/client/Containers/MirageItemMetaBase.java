/*
 * Adds four numbered metadata slots and an art slot to an item, all read and written through the
 * inherited attribute table. getMx and setMx map an index from 1 to 4 onto the fixed keys, and
 * hasMetaData treats empty slots as absent.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public abstract class MirageItemMetaBase extends MirageItemBase
{
	public MirageItemMetaBase()
	{
		super();
	}
	public MirageItemMetaBase(Hashtable attributes)
	{
		super(attributes);
	}
	public String getDisplayName()
	{
		// Underscores become spaces, e.g. "Living_Room" shows as "Living Room".
		return getAttribute("name").replace('_',' ');
	}
	public String getM1()
	{
		return getAttribute("m1");
	}
	public String getM2()
	{
		return getAttribute("m2");
	}
	public String getM3()
	{
		return getAttribute("m3");
	}
	public String getM4()
	{
		return getAttribute("m4");
	}
	public String getMArt()
	{
		return getAttribute("mArt");
	}
	public String getMx(int idx)
	{
		String toRetVal = "";
		// Indexes outside 1 to 4 return an empty string.
		switch(idx)
		{
			case 1: toRetVal = getM1();break;
			case 2: toRetVal = getM2();break;
			case 3: toRetVal = getM3();break;
			case 4: toRetVal = getM4();break;
		}
		return toRetVal;
	}
	public boolean hasMetaData()
	{
		boolean toRetVal = true;
		// False only when all four slots are empty or missing; the art slot is not checked.
		if(this.getM1().length()==0 && this.getM2().length()==0 && this.getM3().length()==0 && this.getM4().length()==0)
		{
			toRetVal = false;
		}
		return toRetVal;
	}
	public void setM1(String value)
	{
		// Goes through addAttribute, so a null value is logged and not stored.
		this.addAttribute("m1", value);
	}
	public void setM2(String value)
	{
		this.addAttribute("m2", value);
	}
	public void setM3(String value)
	{
		this.addAttribute("m3", value);
	}
	public void setM4(String value)
	{
		this.addAttribute("m4", value);
	}
	public void setMArt(String value)
	{
		this.addAttribute("mArt", value);
	}
	public void setMx(int idx, String value)
	{
		// Indexes outside 1 to 4 are ignored and nothing is stored.
		switch(idx)
		{
			case 1: setM1(value);break;
			case 2: setM2(value);break;
			case 3: setM3(value);break;
			case 4: setM4(value);break;
		}
	}
}
