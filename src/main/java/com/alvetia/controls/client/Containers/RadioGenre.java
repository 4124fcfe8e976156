/*
 * Radio genre item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class RadioGenre extends MirageItemBase
{
	public RadioGenre(Hashtable attributes)
	{
		super(attributes);
	}

}
