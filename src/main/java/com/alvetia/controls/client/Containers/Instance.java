/*
 * Instance item carrying the four metadata slots and art slot of its parent.
 */
package com.alvetia.controls.client.Containers;

import java.util.Hashtable;

public class Instance extends MirageItemMetaBase {
	public Instance() {
		super();
	}
	public Instance(Hashtable attributes) {
		super(attributes);
	}
}
