/*
 * Wraps a Hashtable of string attributes and gives typed reads over it; every item and message
 * class here inherits this. Lookups go through hasAttribute, so a missing key yields an empty
 * string, false or 0 instead of null. The table is held by reference, not copied, so changes
 * through addAttribute are seen by whoever passed it in. addAttribute creates a table when none
 * was set.
 */
package com.alvetia.controls.client.Containers;

import java.util.Collection;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public abstract class MirageItemBase
{
	private final Logger logger = Logger.getLogger("MirageItemBase");
	public MirageItemBase()
	{
	}
	public MirageItemBase(Hashtable attributes)
	{
		this.attributes=attributes;
	}
	public void addAttribute(String key, String value)
	{
		try
		{
			// With no table yet, one is made and the call repeats once so the put below runs.
			if(attributes==null)
			{
				setAttributes(new Hashtable());
				addAttribute(key, value);
			}
			else
			{
				attributes.put(key, value);
			}
		}
		catch(NullPointerException npe)
		{
			// Hashtable rejects a null key or value with this exception; the pair is then logged
			// and not stored.
			logger.error(npe.getMessage(), npe);
		}
	}
	public Collection getAttrColl()
	{
		Collection toRetVal = null;
		try
		{
			// Null when no table is set, after the exception is logged.
			toRetVal = attributes.values();
		}
		catch(NullPointerException e)
		{
			logger.error(e.getMessage(), e);
		}
		return toRetVal;
	}
	public int getAttrSize()
	{
		return attributes.size();
	}
	/**
	 * Missing keys give an empty string, so callers can test length instead of null.
	 */
	public String getAttribute(String attribute){
		if(hasAttribute(attribute)){
			return (String)attributes.get(attribute);
		}
		return "";
	}
	public Hashtable getAttributes()
	{
		return attributes;
	}
	public boolean getBoolAttr(String attrName){
		boolean toRetVal = false;
		if(hasAttribute(attrName)){
			// parseBoolean gives true only for "true" in any letter case; "1" or "yes" read as
			// false.
			toRetVal = Boolean.parseBoolean(this.getAttribute(attrName));
		}
		return toRetVal;
	}
	public String getDNA()
	{
		return getAttribute("dna");
	}
	public String getGUID()
	{
		return getAttribute("guid");
	}
	public int getIntAttr(String attrName)
	{
		int toRetVal = 0;
		if(hasAttribute(attrName))
		{
			// A present but non-numeric value makes parseInt throw NumberFormatException; absent
			// keys give 0.
			toRetVal = Integer.parseInt(this.getAttribute(attrName));
		}
		return toRetVal;
	}
	public String getName()
	{
		return getAttribute("name");
	}
	public String getStringAttr(String attrName)
	{
		String toRetVal = "";
		if(hasAttribute(attrName))
		{
			toRetVal = getAttribute(attrName);
		}
		return toRetVal;
	}
	public boolean hasAttribute(String attrName)
	{
		boolean result = false;
		// Needs a table and a non-null name, since Hashtable.get throws NullPointerException
		// otherwise.
		if(attributes.get(attrName)!=null)
		{
			result = true;
		}
		return result;
	}
	public void setAttributes(Hashtable attributes)
	{
		this.attributes=attributes;
	}
	public String toString()
	{
		return getName();
	}
	private Hashtable attributes;
}
