/*
 * The primary button: its background switches by state between a dark blue when pressed, a blue
 * when enabled and grey otherwise, all with rounded corners and white text.
 */
package com.elnerio.android.lib.ui.buttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * The primary button: white text on blue, grey when disabled.
 */
public class ActionButton
    extends Button {

  public ActionButton(Context context) {
    super(context);
    StateListDrawable background = new StateListDrawable();
    // A StateListDrawable uses the first state that matches, so pressed must come before enabled;
    // the empty set last catches the disabled case.
    background.addState(new int[]{android.R.attr.state_pressed}, shape(0xff1f86b0));
    background.addState(new int[]{android.R.attr.state_enabled}, shape(0xff29a8dc));
    background.addState(new int[0], shape(0xffaaaaaa));
    setBackgroundDrawable(background);
    setTextColor(0xffffffff);
  }

  static GradientDrawable shape(int color) {
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(color);
    // Radius is 6 raw pixels, not dp; SecondaryButtonDrawable reuses this method so both button
    // kinds match.
    drawable.setCornerRadius(6);
    return drawable;
  }
}
