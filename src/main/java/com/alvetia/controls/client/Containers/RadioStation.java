/*
 * Radio station item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class RadioStation extends MirageItemBase
{
	public RadioStation(Hashtable attributes)
	{
		super(attributes);
	}

}
