/*
 * Builds screen 7: a user header, title, instructions, a pattern view and a footer, with this
 * dialog as the pattern callback. A finished pattern is turned into a PIN string and sent in a
 * CheckPinCodeRequest by PinCheckTask. If the check fails, that task marks the pattern wrong and
 * posts clearRunnable; starting a new pattern cancels that post. If the check succeeds, the task
 * pays with the same PIN through PaymentTask.
 */
package com.elnerio.android.lib.cardinput;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.CheckPinCodeRequest;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.widget.pattern.PatternCallback;
import com.elnerio.android.lib.widget.pattern.PatternView;

import java.util.List;

/**
 * The PIN step (screen 7): the drawn pattern is checked with the server, then the selected fund
 * source is paid with it.
 */
public class PatternCheckDialog extends BaseDialog implements PatternCallback {

	PatternView patternView;
	/**
	 * One instance per dialog, so removeCallbacks in onPatternStarted cancels exactly the clear
	 * that PinCheckTask posted.
	 */
	final Runnable clearRunnable = new PatternClearRunnable(this);

	public PatternCheckDialog() {
		// Context is AppController's activity, so init must have run.
		super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected final View createContentView() {
		int margin = DisplayUtils.dpToPx(10);
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xffeeeeee);
		mainLayout.addView(new UserHeaderView(getContext()));

		TextView titleView = new TextView(getContext());
		titleView.setText(ResourceUtil.getString(R.string.secure_payment));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(0xff221f1f);
		titleView.setPadding(margin, margin, margin, 0);
		mainLayout.addView(titleView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView instructionsView = new TextView(getContext());
		instructionsView.setText(ResourceUtil.getString(R.string.security_pattern_check_instructions));
		instructionsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		instructionsView.setTextColor(0xff221f1f);
		instructionsView.setPadding(margin, DisplayUtils.dpToPx(5), margin, DisplayUtils.dpToPx(5));
		mainLayout.addView(instructionsView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Assigned while the content is built and read later by PatternClearRunnable and
		// PinCheckTask.
		patternView = new PatternView(getContext());
		patternView.setCallback(this);
		LinearLayout.LayoutParams patternParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		patternParams.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(patternView, patternParams);

		mainLayout.addView(new PoweredByFooter(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return mainLayout;
	}

	@Override
	public final void onPatternStarted() {
		// Starting to draw again cancels a pending delayed clear, so it cannot wipe the new
		// pattern partway through.
		patternView.removeCallbacks(clearRunnable);
	}

	@Override
	public final void onPatternDetected(final List pattern) {
		String pinCode = PatternView.patternToString(pattern);
		// The same PIN string goes into the check request and is kept by the task for the payment
		// request that follows.
		new PinCheckTask(this, getContext(), pinCode).execute(new CheckPinCodeRequest(AppController.getInstance().getAppContext(), pinCode));
	}

	@Override
	public final void onPatternCleared() {
	}
}
