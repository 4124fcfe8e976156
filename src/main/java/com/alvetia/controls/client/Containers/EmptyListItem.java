/*
 * Placeholder list item built from an attribute table like any other item.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class EmptyListItem extends MirageItemBase
{
	public EmptyListItem(Hashtable attributes)
	{
		super(attributes);
	}

}
