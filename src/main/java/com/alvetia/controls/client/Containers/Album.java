/*
 * Album item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Album extends MirageItemBase
{
	public Album(Hashtable attributes)
	{
		super(attributes);
	}

}
