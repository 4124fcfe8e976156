/*
 * Server dialog that keeps its buttons in a list, in the order addButton was called, beside the
 * caption and message attributes.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;
import java.util.LinkedList;

public class MessageBox extends ServerMessageBase
{
	private LinkedList buttons = new LinkedList();
	public MessageBox(Hashtable attributes)
	{
		super(attributes);
	}
	public void addButton(MirageButton button)
	{
		buttons.add(button);
	}
	public MirageButton getButton(int idx)
	{
		MirageButton toRetVal = null;
		// An index at or past the count gives null, e.g. idx 2 with two buttons.
		if(getButtonCount()>=(idx+1))
		{
			toRetVal = (MirageButton)buttons.get(idx);
		}
		return toRetVal;
	}
	public int getButtonCount()
	{
		return buttons.size();
	}

}
