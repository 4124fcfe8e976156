/*
 * An ImageButton subclass for layout XML with no behaviour of its own; it has only the
 * two-argument constructor that inflation calls.
 */
package com.alvetia.controls.client.uiobjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton that layouts can name; it adds nothing.
 */
public class ImageButtonUnOb extends ImageButton {

	public ImageButtonUnOb(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
