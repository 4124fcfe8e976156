/*
 * Playlist item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Playlist extends MirageItemBase
{
	public Playlist(Hashtable attributes)
	{
		super(attributes);
	}

}
