/*
 * Notification item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Notification extends MirageItemBase
{
	public Notification(Hashtable attributes)
	{
		super(attributes);
	}
}
