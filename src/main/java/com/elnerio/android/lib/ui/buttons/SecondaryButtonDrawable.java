package com.elnerio.android.lib.ui.buttons;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class SecondaryButtonDrawable
    extends StateListDrawable {

  public SecondaryButtonDrawable() {
    super();
    GradientDrawable pressed = new GradientDrawable();
    pressed.setColor(0xff6e6e6e);
    pressed.setCornerRadius(6);
    GradientDrawable enabled = new GradientDrawable();
    enabled.setColor(0xff8c8c8c);
    enabled.setCornerRadius(6);

    addState(new int[]{android.R.attr.state_pressed}, pressed);
    addState(new int[]{android.R.attr.state_enabled}, enabled);
  }
}
