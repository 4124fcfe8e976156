/*
 * Genre item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Genre extends MirageItemBase {

	public Genre(Hashtable attributes)
	{
		super(attributes);
	}
}
