/*
 * A Button subclass for layout XML with no behaviour of its own; it has only the two-argument
 * constructor that inflation calls.
 */
package com.alvetia.controls.client.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button that layouts can name; it adds nothing.
 */
public class ButtonUnOb extends Button {

	public ButtonUnOb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
