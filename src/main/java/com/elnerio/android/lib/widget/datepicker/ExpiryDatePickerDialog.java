/*
 * Builds, in code, a dialog with month and year NumberPickers over OK and Cancel buttons. The year
 * range comes from min and max, and each year change narrows the month range through clampMonth,
 * so no month outside min to max can be shown. OK builds a Calendar for the first day of the
 * chosen month, hands it to dateListener and dismisses. Cancel or the back key cancels the dialog,
 * and onCancel then calls focusListener.onDone.
 */
package com.elnerio.android.lib.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.util.ResourceUtil;

import java.util.Calendar;

/**
 * Picks a card's expiry month and year between a first and a last month.
 * "Set" reports the date; cancelling only calls onDone.
 */
public class ExpiryDatePickerDialog extends Dialog
		implements View.OnClickListener, DialogInterface.OnCancelListener, NumberPicker.OnValueChangeListener {
	private final OnDateSelectedListener dateListener;
	private final OnInputFocusListener focusListener;
	private final Calendar min;
	private final Calendar max;
	private final NumberPicker monthPicker;
	private final NumberPicker yearPicker;
	private final ActionButton setButton;

	public ExpiryDatePickerDialog(Context context, OnDateSelectedListener dateListener,
			OnInputFocusListener focusListener, Calendar initial, Calendar min, Calendar max) {
		super(context);
		this.dateListener = dateListener;
		this.focusListener = focusListener;
		this.min = min;
		this.max = max;
		setTitle(ResourceUtil.getString(R.string.expiration));

		// Months are shown one-based, 1 to 12.
		monthPicker = new NumberPicker(context);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar.MONTH is zero-based, hence the +1; MARCH (2) shows as 3.
		monthPicker.setValue(initial.get(Calendar.MONTH) + 1);
		yearPicker = new NumberPicker(context);
		yearPicker.setMinValue(min.get(Calendar.YEAR));
		yearPicker.setMaxValue(max.get(Calendar.YEAR));
		yearPicker.setValue(initial.get(Calendar.YEAR));
		// Only the year picker has a listener, because month changes never change the allowed
		// range.
		yearPicker.setOnValueChangedListener(this);
		// Run once here so that the first display already respects min and max for the initial
		// year.
		clampMonth();

		LinearLayout pickers = new LinearLayout(context);
		pickers.addView(monthPicker);
		pickers.addView(yearPicker);

		setButton = new ActionButton(context);
		setButton.setText(context.getString(android.R.string.ok));
		setButton.setOnClickListener(this);
		ActionButton cancelButton = new ActionButton(context);
		cancelButton.setText(context.getString(android.R.string.cancel));
		cancelButton.setOnClickListener(this);
		LinearLayout buttons = new LinearLayout(context);
		// A zero width with weight 1 on both buttons splits the row evenly between them.
		buttons.addView(setButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.addView(pickers);
		content.addView(buttons, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(content);
		setOnCancelListener(this);
	}

	// Limits the months to those from min to max within the chosen year.
	private void clampMonth() {
		int year = yearPicker.getValue();
		// With min in March of year Y (MONTH 2), year Y allows months 3 to 12 and other years
		// start at 1; max limits the top month of its own year the same way.
		monthPicker.setMinValue(year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1);
		monthPicker.setMaxValue(year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
		clampMonth();
	}

	@Override
	public void onClick(View view) {
		// Compared by identity, so a click on any other view, here the cancel button, takes the
		// cancel path.
		if (view == setButton) {
			Calendar date = Calendar.getInstance();
			// clear() drops the time and the other fields, so month 7 with year Y gives only YEAR
			// Y, MONTH 6 and DAY_OF_MONTH 1.
			date.clear();
			date.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
			dateListener.onDateSelected(date);
			// dismiss, unlike cancel, does not run onCancel, so onDone is not called after a date
			// is chosen.
			dismiss();
		} else {
			cancel();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached through the cancel button or the back key.
		focusListener.onDone();
	}
}
