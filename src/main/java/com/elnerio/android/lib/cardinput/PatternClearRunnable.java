package com.elnerio.android.lib.cardinput;

/**
 * PinCheckTask posts this with a delay, and onPatternStarted removes it.
 */
final class PatternClearRunnable implements Runnable {

	private PatternCheckDialog owner;

	PatternClearRunnable(PatternCheckDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Clears the wrong pattern on the owner's pattern view.
		owner.patternView.clearPattern();
	}
}
