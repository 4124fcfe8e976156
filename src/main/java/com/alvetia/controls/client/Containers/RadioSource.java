/*
 * Radio source item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class RadioSource extends MirageItemBase
{
	public RadioSource(Hashtable attributes)
	{
		super(attributes);
	}
}
