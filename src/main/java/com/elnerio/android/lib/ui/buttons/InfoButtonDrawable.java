/*
 * Builds the info button's state-list background, showing the pressed image while pressed and the
 * plain info image while enabled.
 */
package com.elnerio.android.lib.ui.buttons;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.ResourceUtil;

public final class InfoButtonDrawable
    extends StateListDrawable {

  public InfoButtonDrawable() {
    super();
    BitmapDrawable pressed = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.info_pressed));
    BitmapDrawable enabled = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.info));

    // The order matters because the first matching entry wins. A disabled, unpressed button
    // matches neither entry, so no image is drawn.
    addState(new int[]{android.R.attr.state_pressed}, pressed);
    addState(new int[]{android.R.attr.state_enabled}, enabled);
  }
}
