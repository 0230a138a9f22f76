package com.elnerio.android.lib.widget.pattern;

import java.util.List;

/**
 * onPatternStarted fires when the first cell is added after the cells were cleared.
 */
public interface PatternCallback {
	void onPatternStarted();

	/**
	 * @param pattern the touched cells in order, each as row * 3 + column.
	 */
	void onPatternDetected(List pattern);

	void onPatternCleared();
}
