/*
 * Composer item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Composer extends MirageItemBase
{
	public Composer(Hashtable attributes)
	{
		super(attributes);
	}

}
