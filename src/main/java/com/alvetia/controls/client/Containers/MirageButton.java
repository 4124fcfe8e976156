/*
 * Button item whose action and text come from attributes, with a fixed dna and an empty name and
 * guid.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class MirageButton extends MirageItemBase
{
	public MirageButton()
	{
		// Starts with an empty table so attribute reads and hasAttribute work at once.
		this(new Hashtable());
	}
	public MirageButton(Hashtable attributes)
	{
		super(attributes);
	}
	public  String getAction()
	{
		return getAttribute("action");
	}
	public String getText()
	{
		return getAttribute("text");
	}
	/**
	 * Always "text", whatever the attributes hold.
	 */
	public String getDNA() 
	{
		return "text";
	}
	public String getName() 
	{
		return "";
	}
	public String getGUID() 
	{
		return "";
	}
}
