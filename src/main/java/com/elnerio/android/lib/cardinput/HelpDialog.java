/*
 * Builds a message dialog whose layout is a row of icon and title, a grey divider, the text, an
 * optional caller-supplied view, and a close button. The help flag only chooses between the info
 * icon and the grey error icon. Clicking close dismisses the dialog, which fires any dismiss
 * listener the caller set. AppController.showError and showDialog both build it with the error
 * title, and showDialog uses that dismiss listener to move to the next screen.
 */
package com.elnerio.android.lib.cardinput;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;

/**
 * Message dialog with a title, a text, an optional extra view and a close button; the icon is the
 * info sign for help and the grey error sign otherwise.
 */
public class HelpDialog extends Dialog implements View.OnClickListener {

	public HelpDialog(Context context, String title, String text, boolean help, View extra) {
		super(context);
		// Must come before setContentView; Android throws if window features are requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int margin = DisplayUtils.dpToPx(10);

		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xffeeeeee);

		LinearLayout titleLayout = new LinearLayout(getContext());
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setPadding(margin, margin, margin, margin);
		mainLayout.addView(titleLayout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ImageView icon = new ImageView(getContext());
		icon.setImageBitmap(ResourceUtil.getBitmap(help ? R.drawable.info : R.drawable.error_gray));
		// Icon is fixed at 30 by 30 dp, next to the title.
		titleLayout.addView(icon, DisplayUtils.dpToPx(30), DisplayUtils.dpToPx(30));

		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(0xff221f1f);
		titleView.setPadding(margin, 0, 0, 0);
		titleLayout.addView(titleView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		mainLayout.addView(new DividerView(getContext(), false));

		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setTextColor(0xff221f1f);
		textView.setPadding(margin, margin, margin, margin);
		mainLayout.addView(textView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// A null extra is skipped. A view that already has a parent cannot be added and would make
		// the constructor throw.
		if (extra != null) {
			mainLayout.addView(extra);
		}

		ActionButton closeButton = new ActionButton(getContext());
		closeButton.setText(ResourceUtil.getString(R.string.close));
		closeButton.setOnClickListener(this);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(margin, margin, margin, margin);
		mainLayout.addView(closeButton, buttonParams);

		// Same 290 dp width as the checkout dialogs, with height fitting the content.
		setContentView(mainLayout, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
