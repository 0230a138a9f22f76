package com.paypal.android.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container that stacks views added through a(View) inside innerLayout, which is
 * nested in c_4. c_4, d_3 and b_4 come from c.
 */
public class k extends c {

	private LinearLayout innerLayout;

	public k(Context context) {
		super(context);

		// Outer layout parameters
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		c_4.setLayoutParams(params);
		c_4.setOrientation(LinearLayout.VERTICAL);
		c_4.setGravity(Gravity.CENTER);
		c_4.setPadding(10, 0, 10, 0);

		innerLayout = new LinearLayout(context);
		// The same params object is shared by c_4 and innerLayout, so changing it here changes both.
		innerLayout.setLayoutParams(params);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setGravity(Gravity.CENTER);
		innerLayout.setPadding(5, 0, 5, 5);

		// Set all required Views
		c_4.addView(innerLayout);

		// Make the view visible
		d_3.setVisibility(View.VISIBLE);
	}

	public final void a(View view) {
		innerLayout.addView(view);
	}

	public final void b() {
		innerLayout.removeAllViews();
	}

	public void c() {
	}

	@SuppressWarnings("deprecation")
	public final void c(Drawable drawable) {
		innerLayout.setBackgroundDrawable(drawable);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		b_4.setBackgroundDrawable(drawable);
	}

}
