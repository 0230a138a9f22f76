/*
 * Builds the panel k under Robolectric with the test application as its Context, then checks the
 * effects the test expects from a, b, c and setBackgroundDrawable through the first child of its
 * c_4, read as the inner LinearLayout.
 */
package com.paypal.android.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** k stacks the views added to it in its inner layout, clears them and sets both backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class KTest {

	@Test
	public void stacksClearsAndSetsBothBackgrounds() {
		Context context = RuntimeEnvironment.getApplication();
		k panel = new k(context);
		// The cast expects the first child of c_4 to be a LinearLayout; any other first child
		// fails here with a ClassCastException.
		LinearLayout inner = (LinearLayout) panel.c_4.getChildAt(0);
		View first = new View(context);
		View second = new View(context);

		panel.a(first);
		panel.a(second);
		assertEquals(LinearLayout.VERTICAL, inner.getOrientation());
		assertEquals(2, inner.getChildCount());
		assertSame(first, inner.getChildAt(0));
		assertSame(second, inner.getChildAt(1));

		panel.b();
		assertEquals(0, inner.getChildCount());

		Drawable innerBackground = new ColorDrawable(Color.WHITE);
		Drawable frameBackground = new ColorDrawable(Color.BLUE);
		panel.c(innerBackground);
		panel.setBackgroundDrawable(frameBackground);
		assertSame(innerBackground, inner.getBackground());
		assertSame(frameBackground, panel.b_4.getBackground());
		// The test expects the drawable given to setBackgroundDrawable on b_4, not on the panel,
		// whose own background stays null.
		assertNull(panel.getBackground());
	}
}
