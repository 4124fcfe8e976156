/*
 * Base for server messages such as prompts and dialogs, reading caption, message and timeout from
 * attributes.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class ServerMessageBase extends MirageItemBase
{
	public ServerMessageBase(Hashtable attributes)
	{
		super(attributes);
	}
	public String getCaption()
	{
		return getAttribute("caption");
	}
	public String getDNA()
	{
		// Messages have no dna or name, so both read as empty whatever the attributes hold.
		return "";
	}
	public String getMessage()
	{
		return getAttribute("message");
	}
	public String getName()
	{
		return "";
	}
	public int getTimeout()
	{
		// 0 when timeout is absent.
		return getIntAttr("timeout");
	}
}
