/*
 * Title item whose fields all come from the attribute table it is given.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Title extends MirageItemBase {

	public Title(Hashtable attributes)
	{
		super(attributes);
	}
}
