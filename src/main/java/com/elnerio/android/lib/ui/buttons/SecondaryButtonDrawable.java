/*
 * A grey counterpart of the ActionButton background, built from the same rounded shape, darker
 * when pressed.
 */
package com.elnerio.android.lib.ui.buttons;

import android.graphics.drawable.StateListDrawable;

public final class SecondaryButtonDrawable
    extends StateListDrawable {

  public SecondaryButtonDrawable() {
    super();
    // Pressed is added first so it wins over enabled, as in ActionButton.
    addState(new int[]{android.R.attr.state_pressed}, ActionButton.shape(0xff6e6e6e));
    addState(new int[]{android.R.attr.state_enabled}, ActionButton.shape(0xff8c8c8c));
  }
}
