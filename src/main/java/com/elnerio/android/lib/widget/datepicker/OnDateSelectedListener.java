package com.elnerio.android.lib.widget.datepicker;

import java.util.Calendar;

/**
 * Called only from Set, just before the picker closes.
 */
public interface OnDateSelectedListener {
	/**
	 * @param date the chosen date; only YEAR and MONTH are set.
	 */
	void onDateSelected(Calendar date);
}
