/*
 * Server input prompt that reads its action, current value and protection flag from the message
 * attributes.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class InputBox extends ServerMessageBase
{
	public InputBox(Hashtable attributes)
	{
		super(attributes);
	}
	public String getAction()
	{
		return getAttribute("action");
	}
	public String getValue()
	{
		return getAttribute("value");
	}
	public boolean isProtected()
	{
		// True only when the attribute parses to exactly 1; a missing flag reads as 0, so false.
		if(getIntAttr("protected")==1)
			return true;
		else
			return false;
	}
}
