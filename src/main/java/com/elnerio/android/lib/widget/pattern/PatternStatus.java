/*
 * Sets PatternView's colours: Correct draws green, Wrong draws red.
 */
package com.elnerio.android.lib.widget.pattern;

public enum PatternStatus {
	Correct, Wrong
}
