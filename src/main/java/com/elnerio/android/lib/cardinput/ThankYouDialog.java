/*
 * Builds a closing dialog. Top to bottom: a header with the app name and amount, a bold thank-you
 * title with a checkmark on the side that suits the text direction, a remember-me checkbox, a
 * finish button and the powered-by footer. The checkbox state flows into the shared config through
 * RememberUserListener. The finish button either exits at once or first sends a remember-me
 * request carrying that stored flag.
 */
package com.elnerio.android.lib.cardinput;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.ApiRequest;
import com.elnerio.android.lib.request.RememberMeRequest;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.util.RequestTask;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;

public class ThankYouDialog extends BaseDialog implements View.OnClickListener {
	
	/**
	 * Both fields are assigned inside createContentView, which runs from the BaseDialog
	 * constructor. They have no initializers, so those assignments survive into this class's
	 * constructor.
	 */
	private ActionButton finishButton;
	private CheckBox rememberCheckBox;
	
	public ThankYouDialog() {
		super(AppController.getInstance().getAppContext(), new LayoutParams(DisplayUtils.dpToPx(295), LayoutParams.WRAP_CONTENT));
		finishButton.setOnClickListener(this);
		rememberCheckBox.setOnCheckedChangeListener(new RememberUserListener(this));
		// The box is checked after the listener is attached, so the change from unchecked to
		// checked fires the listener and REMEMBER_USER_DETAILS starts as true in the config.
		rememberCheckBox.setChecked(true);
	}
	
	@Override
	protected final View createContentView() {
		LinearLayout mainLay = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainLay.setLayoutParams(params);
		mainLay.setOrientation(LinearLayout.VERTICAL);
		mainLay.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLay.setBackgroundColor(0xffeeeeee);
		mainLay.addView(new UserHeaderView(getContext()));
	    mainLay.addView(new DividerView(getContext(), true));
		TextView thankView = new TextView(getContext());
		thankView.setGravity(Gravity.CENTER);
		thankView.setText(ResourceUtil.getString(R.string.thank_you_title));
		thankView.setTextColor(0xff221f1f);
		thankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		thankView.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams thankParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		thankParams.topMargin = DisplayUtils.dpToPx(10);
		Bitmap checkmarkImg = ResourceUtil.getBitmap(R.drawable.checkmark);
		Drawable smallCheckMark = new BitmapDrawable(Bitmap.createScaledBitmap(checkmarkImg,
			    DisplayUtils.dpToPx(28), DisplayUtils.dpToPx(25), true));
		// In right-to-left layouts the checkmark goes on the left and the margin on the right;
		// otherwise both are mirrored, so the icon always trails the text in reading order.
		if (AppConfig.getInstance().isRightToLeft()) {
			thankView.setCompoundDrawablesWithIntrinsicBounds(smallCheckMark, null, null, null);
			thankParams.rightMargin = DisplayUtils.dpToPx(10);
		} else {
			thankView.setCompoundDrawablesWithIntrinsicBounds(null, null, smallCheckMark, null);
			thankParams.leftMargin = DisplayUtils.dpToPx(10);
		}
		thankView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
		mainLay.addView(thankView, thankParams);
		rememberCheckBox = new CheckBox(getContext());
		rememberCheckBox.setText(ResourceUtil.getString(R.string.remember_me));
		rememberCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		rememberCheckBox.setTextColor(0xff221f1f);
		LinearLayout.LayoutParams rememberLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rememberLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		rememberLayoutParams.leftMargin = DisplayUtils.dpToPx(19);
		rememberLayoutParams.rightMargin = DisplayUtils.dpToPx(19);
		mainLay.addView(rememberCheckBox, rememberLayoutParams);
		finishButton = new ActionButton(getContext());
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(DisplayUtils.dpToPx(10), 3, DisplayUtils.dpToPx(10), 3);
		finishButton.setText(ResourceUtil.getString(R.string.finish));
		// onClick dispatches on this id, so it must stay distinct among the views that route their
		// clicks here.
		finishButton.setId(51);
		mainLay.addView(finishButton, btnParams);
		mainLay.addView(new PoweredByFooter(getContext()), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return mainLay;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 51:
				Analytics.trackButtonClick(ThankYouDialog.class.getSimpleName(), "btn_Exit");
				// An unchecked box sends a RememberMeRequest, carrying the stored
				// REMEMBER_USER_DETAILS value, through a RequestTask tied to this dialog. A
				// checked box skips the request and exits at once.
				if (!rememberCheckBox.isChecked()) {
					new RequestTask(getContext(), this).execute(new ApiRequest[] { new RememberMeRequest(getContext(), AppConfig.getInstance().getBoolean("REMEMBER_USER_DETAILS")) });
				} else {
					this.dismissWithExit();
				}
				break;
		}
	}

}
