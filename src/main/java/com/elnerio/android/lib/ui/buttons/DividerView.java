package com.elnerio.android.lib.ui.buttons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A horizontal line across its parent: the blue 2 px line below a header, or the grey 1 px line
 * below a title.
 */
public class DividerView
    extends View {

  public DividerView(Context context, boolean header) {
    super(context);
    setBackgroundColor(header ? 0xff29a8dc : 0xffcccccc);
    // Heights are raw pixels, not dp, so the line is equally thin on every screen density.
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header ? 2 : 1));
  }
}
