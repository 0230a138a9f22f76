/*
 * Shows the confirmation after a payment, with a remember-me checkbox, an enhance-security button
 * and a close button. createContentView builds the views, and the constructor wires listeners to
 * them after super returns and then checks the box. Close either exits at once or, when the box is
 * unchecked, runs a RememberMeRequest through a RequestTask. The security button closes the dialog
 * with result 3.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.RememberMeRequest;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.ui.buttons.SecurityButtonDrawable;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.RequestTask;
import com.elnerio.android.lib.util.ResourceUtil;

public class ThankYouScreen extends BaseDialog implements OnClickListener {
	
	private ActionButton closeButton;
	private CheckBox rememberMeCheckBox;
	Button enhanceSecurityButton;

	public ThankYouScreen() {
		super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), LinearLayout.LayoutParams.WRAP_CONTENT));
		// These views are created in createContentView, and they must exist before these calls.
		closeButton.setOnClickListener(this);
		enhanceSecurityButton.setOnClickListener(this);
		rememberMeCheckBox.setOnCheckedChangeListener(new RememberDetailsCheckedListener(ThankYouScreen.this));
		// The listener is attached first, so checking the box here (a CheckBox starts unchecked)
		// fires RememberDetailsCheckedListener with true.
		rememberMeCheckBox.setChecked(true);
	}

	@Override
	protected final View createContentView() {
		LinearLayout paymentResultLayout = new LinearLayout(getContext());
		// fullLineParams is rebuilt for each child, so each view keeps its own parameters and
		// reassigning the variable does not change views already added.
		LinearLayout.LayoutParams fullLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fullLineParams.gravity = Gravity.CENTER_HORIZONTAL;
		paymentResultLayout.setLayoutParams(fullLineParams);
		paymentResultLayout.setOrientation(LinearLayout.VERTICAL);
		paymentResultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		paymentResultLayout.setBackgroundColor(0xffeeeeee);
		
		paymentResultLayout.addView(new UserHeaderView(getContext()));

		DividerView divider = new DividerView(getContext(), true);
		paymentResultLayout.addView(divider);
		
        TextView successfulTitle = new TextView(getContext());
        successfulTitle.setGravity(Gravity.CENTER);
        successfulTitle.setText(ResourceUtil.getString(R.string.thank_you_title));
        successfulTitle.setTextColor(0xff221f1f);
        successfulTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        successfulTitle.setTypeface(Typeface.DEFAULT_BOLD);
        fullLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fullLineParams.topMargin = DisplayUtils.dpToPx(10);
        
        Bitmap src = ResourceUtil.getBitmap(R.drawable.checkmark);
        int checkWidth = DisplayUtils.dpToPx(28);
        int checkHeight = DisplayUtils.dpToPx(25);
        
		// The checkmark is scaled to 28 by 25 dp before it is wrapped, so its intrinsic bounds set
		// the size it is drawn at.
		Bitmap dest = Bitmap.createScaledBitmap(src, checkWidth, checkHeight, true);
		BitmapDrawable checkmarkDrawable = new BitmapDrawable(dest);
		
		// In right-to-left mode the checkmark goes to the left of the title and the 10 dp margin
		// moves to the right side, mirroring the default layout.
		if (AppConfig.getInstance().isRightToLeft()) {
			successfulTitle.setCompoundDrawablesWithIntrinsicBounds(checkmarkDrawable, null, null, null);
			fullLineParams.rightMargin = DisplayUtils.dpToPx(10);
		} else {
			successfulTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, checkmarkDrawable, null);
			fullLineParams.leftMargin = DisplayUtils.dpToPx(10);
		}
		successfulTitle.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
		paymentResultLayout.addView(successfulTitle, fullLineParams);
		
		TextView message = new TextView(getContext());
		fullLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fullLineParams.topMargin = DisplayUtils.dpToPx(5);
		fullLineParams.bottomMargin = DisplayUtils.dpToPx(15);
		message.setText(ResourceUtil.getString(R.string.thank_you_text));
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); 
		message.setTextColor(0xff221f1f);
		message.setGravity(Gravity.CENTER);
		paymentResultLayout.addView(message, fullLineParams);
		
		rememberMeCheckBox = new CheckBox(getContext());
		rememberMeCheckBox.setText(ResourceUtil.getString(R.string.remember_me));
		rememberMeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		rememberMeCheckBox.setTextColor(0xff221f1f);
		fullLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fullLineParams.gravity = Gravity.CENTER_HORIZONTAL;
		fullLineParams.leftMargin = DisplayUtils.dpToPx(19);
		fullLineParams.rightMargin = DisplayUtils.dpToPx(19);
		paymentResultLayout.addView(rememberMeCheckBox, fullLineParams);
		
		enhanceSecurityButton = new Button(getContext());
		enhanceSecurityButton.setBackgroundDrawable(new SecurityButtonDrawable());
		
		enhanceSecurityButton.setId(41);
		enhanceSecurityButton.setGravity(Gravity.CENTER);
		enhanceSecurityButton.setText(ResourceUtil.getString(R.string.enhance_security_btn));
		enhanceSecurityButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// ColorStateList uses the first state set that matches, so pressed (white) has to come
		// before enabled (blue). Reversed, an enabled button would match the enabled entry even
		// while pressed, and the white would never show.
		int[][] textColorStates = new int[][] {{android.R.attr.state_pressed}, {android.R.attr.state_enabled}};
		int[] textColorValues = new int[] {0xffffffff, 0xff29a8dc};
		ColorStateList cl = new ColorStateList(textColorStates, textColorValues);
		enhanceSecurityButton.setTextColor(cl);
		
		enhanceSecurityButton.setPadding(DisplayUtils.dpToPx(44), 0, DisplayUtils.dpToPx(35), 0);
		
		int buttonWidth = DisplayUtils.dpToPx(239);
		int buttonHeight = DisplayUtils.dpToPx(71);
		
		fullLineParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        fullLineParams.gravity = Gravity.CENTER_HORIZONTAL;
		fullLineParams.topMargin = DisplayUtils.dpToPx(10);
		fullLineParams.bottomMargin = DisplayUtils.dpToPx(10);
		paymentResultLayout.addView(enhanceSecurityButton, fullLineParams);
		
		closeButton = new ActionButton(getContext());
		int margin = DisplayUtils.dpToPx(10);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		closeParams.setMargins(margin, 3, margin, 3);
		
		closeButton.setId(42);
		closeButton.setText(ResourceUtil.getString(R.string.close));
		paymentResultLayout.addView(closeButton, closeParams);
		
		paymentResultLayout.addView(new PoweredByFooter(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return paymentResultLayout;
	}

	/**
	 * Dispatches on the ids 41 and 42 set in createContentView; any other id does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case 41:
			Analytics.trackButtonClick(ThankYouScreen.class.getSimpleName(), "btn_Create_Pattern");
			dismissWithResult(3);
			break;
			
		case 42:
			Analytics.trackButtonClick(ThankYouScreen.class.getSimpleName(), "btn_Exit");	
			// User asked not to be remembered
			if (!rememberMeCheckBox.isChecked()) {
				Context context = getContext();
				RequestTask task = new RequestTask(context, ThankYouScreen.this);
				task.execute(new RememberMeRequest(context, AppConfig.getInstance().getBoolean("REMEMBER_USER_DETAILS")));
			} else {
				// With the box checked, no request is sent and the dialog exits at once.
				dismissWithExit();
			}
			break;
		}
	}
}
