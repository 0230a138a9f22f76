package com.paypal.android.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container that stacks views added through a(View) inside an inner layout e_2, which is
 * nested in c_4. c_4, d_3 and b_4 come from c.
 */
public class k extends c {

	private LinearLayout e_2;

	public k(Context context) {
		super(context);

		// Outer layout parameters
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		c_4.setLayoutParams(params);
		c_4.setOrientation(LinearLayout.VERTICAL);
		c_4.setGravity(Gravity.CENTER);
		c_4.setPadding(10, 0, 10, 0);

		e_2 = new LinearLayout(context);
		// The same params object is shared by c_4 and e_2, so changing it here changes both.
		e_2.setLayoutParams(params);
		e_2.setOrientation(LinearLayout.VERTICAL);
		e_2.setGravity(Gravity.CENTER);
		e_2.setPadding(5, 0, 5, 5);

		// Set all required Views
		c_4.addView(e_2);

		// Make the view visible
		d_3.setVisibility(View.VISIBLE);
	}

	public final void a(View view) {
		e_2.addView(view);
	}

	public final void b() {
		e_2.removeAllViews();
	}

	public void c() {
	}

	@SuppressWarnings("deprecation")
	public final void c(Drawable drawable) {
		e_2.setBackgroundDrawable(drawable);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		b_4.setBackgroundDrawable(drawable);
	}

}
