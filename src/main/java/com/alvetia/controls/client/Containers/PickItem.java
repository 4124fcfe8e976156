/*
 * Pick item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class PickItem extends MirageItemBase
{
	public PickItem(Hashtable attributes)
	{
		super(attributes);
	}

}
