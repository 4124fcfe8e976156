/*
 * Favorite item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Favorite extends MirageItemBase 
{
	public Favorite(Hashtable attributes)
	{
		super(attributes);
	}
}
