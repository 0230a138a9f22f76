/*
 * Builds the footer row once, at construction. A centered strip holds a powered-by caption, a 5 dp
 * gap, a logo chosen by the user account's type, and a seal. A small badge is pinned to the left
 * edge when the sandbox flag is set. All of it sits in one RelativeLayout, so the badge and the
 * centered strip overlap rather than push each other aside. Every size goes through dpToPx, so it
 * scales with screen density.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.UserAccount;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;

public final class PoweredByFooter extends LinearLayout {
	public PoweredByFooter(Context context) {
		super(context);
		RelativeLayout lay = new RelativeLayout(getContext());
		// Full width with bottom gravity keeps the row along the bottom of the footer, and 8 dp of
		// vertical padding gives the logos room.
		LinearLayout.LayoutParams paramsLay = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsLay.gravity = Gravity.BOTTOM;
		lay.setLayoutParams(paramsLay);
		lay.setGravity(Gravity.CENTER_HORIZONTAL);
		lay.setPadding(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));

		// sandbox logo
		ImageView sandboxLogo = new ImageView(getContext());
		// The badge view is created in every case so that bringToFront below can refer to it, but
		// it is added to the layout only in sandbox mode.
		if (AppConfig.getInstance().getBoolean("IS_SANDBOX")) {
			sandboxLogo.setImageBitmap(ResourceUtil.getBitmap(R.drawable.sandbox));
			RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(15));
			layParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layParams.leftMargin = DisplayUtils.dpToPx(10);

			lay.addView(sandboxLogo, layParams);
		}

		LinearLayout logoLay = new LinearLayout(getContext());
		logoLay.setOrientation(LinearLayout.HORIZONTAL);
		// The strip spans the full width and centers its children, so the caption and logos stay
		// centered on the whole row even when the badge is present.
		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		logoLay.setGravity(Gravity.CENTER_HORIZONTAL);
		lay.addView(logoLay, layParams);

		TextView poweredBy = new TextView(getContext());
		poweredBy.setGravity(Gravity.RIGHT | Gravity.TOP);
		poweredBy.setText(ResourceUtil.getString(R.string.powered_by));
		poweredBy.setTextColor(0xff221f1f);
		poweredBy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		RelativeLayout.LayoutParams poweredByParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		logoLay.addView(poweredBy, poweredByParams);

		// spacer
		LinearLayout spacer = new LinearLayout(getContext());
		logoLay.addView(spacer, DisplayUtils.dpToPx(5), LayoutParams.WRAP_CONTENT);
		// logo image

		ImageView logo = new ImageView(getContext());
		
		LinearLayout.LayoutParams logoParams;
		UserAccount account = AppConfig.getInstance().getUserAccount();
		// The null checks send a missing account or account type to the default logo. Each logo is
		// 21 dp tall with a width that fits its image, for example 47 dp for the default.
		if (account != null && account.getAccountType() != null
				&& account.getAccountType().equals("AndroidTapp")) {
			logoParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(174),
					DisplayUtils.dpToPx(21));
			logo.setImageBitmap(ResourceUtil
					.getBitmap(R.drawable.zooz_androidtapp_logo));
		} else if(account != null && account.getAccountType() != null
				&& account.getAccountType().equals("Payoneer")){
			logoParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(92),
					DisplayUtils.dpToPx(21));
			logo.setImageBitmap(ResourceUtil
					.getBitmap(R.drawable.zooz_payoneer_logo));
		} else {
			logoParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(47),
					DisplayUtils.dpToPx(21));
			logo.setImageBitmap(ResourceUtil
					.getBitmap(R.drawable.logo_small));
		}
		logoParams.gravity = Gravity.CENTER_VERTICAL;
		logoLay.addView(logo, logoParams);

		ImageView seal = new ImageView(getContext());
		seal.setImageBitmap(ResourceUtil.getBitmap(R.drawable.seal));
		LinearLayout.LayoutParams sealParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(25));
		
		sealParams.gravity = Gravity.TOP;
		sealParams.leftMargin = DisplayUtils.dpToPx(3);
		logoLay.addView(seal, sealParams);
		// The strip is added after the badge and covers the full width, so without this call it
		// would be drawn over the badge.
		sandboxLogo.bringToFront();
		super.addView(lay);
	}
}
