// Stand-in for com.paypal.android.b.c of the PayPal mobile payments library (outside code), the
// superclass of com.paypal.android.b.k: a vertical layout holding a frame (b_4, d_3) with the
// content layout c_4 inside.
package com.paypal.android.b;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class c extends LinearLayout {

	protected LinearLayout c_4;
	protected View d_3;
	protected View b_4;

	public c(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout frame = new LinearLayout(context);
		c_4 = new LinearLayout(context);
		frame.addView(c_4);
		addView(frame);
		b_4 = frame;
		d_3 = frame;
	}
}
