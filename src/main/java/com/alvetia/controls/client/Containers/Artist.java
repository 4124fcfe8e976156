/*
 * Artist item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Artist extends MirageItemBase
{
	public Artist(Hashtable attributes)
	{
		super(attributes);
	}

}
