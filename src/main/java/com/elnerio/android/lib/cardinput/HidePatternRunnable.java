/*
 * When run, clears the pattern currently drawn on the owner's pattern view.
 */
package com.elnerio.android.lib.cardinput;

final class HidePatternRunnable implements Runnable {

    private PatternDialog owner;

    HidePatternRunnable(PatternDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.patternView.clearPattern();
    }
}
