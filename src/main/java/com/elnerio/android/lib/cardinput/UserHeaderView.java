/*
 * Builds a header row that shows the point of sale's logo beside its app name, with a pay-prefix
 * line and the formatted amount below the name. The amount and currency come from the carrier
 * billing source when one exists and the selected fund source is of that kind. Otherwise they come
 * from the PAY_AMOUNT and CURRENCY_CODE config entries. Everything is read once in the
 * constructor, so later config changes do not update a header that is already built.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.CarrierBillingFundSource;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.util.StringUtils;

public final class UserHeaderView extends LinearLayout {

	public UserHeaderView(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 10 dp of side padding and 5 dp of vertical padding frame the inner row.
		this.setPadding(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(5));

		LinearLayout userHeader = new LinearLayout(getContext());
		userHeader.setOrientation(LinearLayout.HORIZONTAL);
		userHeader.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		userHeader.setLayoutParams(layoutParams);

		ImageView avatar = new ImageView(getContext());
		// Assumes a point of sale is present; a missing one fails here.
		avatar.setImageDrawable(new BitmapDrawable(AppConfig.getInstance().getPointOfSale().getLogo()));
		LayoutParams avatarParams = new LayoutParams(DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60));
		avatarParams.gravity = Gravity.CENTER_VERTICAL;
		userHeader.addView(avatar, avatarParams);

		LinearLayout userDetails = new LinearLayout(getContext());
		userDetails.setOrientation(LinearLayout.VERTICAL);
		userDetails.setPadding(10, 0, 0, 0);
		userDetails.setGravity(Gravity.CENTER_VERTICAL);
		userHeader.addView(userDetails, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView userName = new TextView(getContext());
		// The name also comes from the point of sale, so it needs the same config state as the
		// avatar above.
		userName.setText(AppConfig.getInstance().getPointOfSale().getAppName());
		userName.setTextColor(0xff221f1f);
		userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		userName.setTypeface(Typeface.DEFAULT_BOLD);
		userDetails.addView(userName, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Read from the key that FundSourceSelectListener writes when the user picks a source.
		FundSource selectedFs = (FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		double pay_amount = 0;
		String currencyCode = null;
		CarrierBillingFundSource cbfs = AppConfig.getInstance().getCarrierBillingFundSource();
		// Both conditions must hold: a carrier billing source in the config is used only if the
		// selected source is also of that type. For example, a selected card falls back to
		// PAY_AMOUNT.
		if (cbfs != null && selectedFs != null && selectedFs instanceof CarrierBillingFundSource) {
			pay_amount = cbfs.getAmount();
			currencyCode = cbfs.getCurrency();
		} else {
			pay_amount = AppConfig.getInstance().getDouble("PAY_AMOUNT");
			currencyCode = AppConfig.getInstance().getString("CURRENCY_CODE");
		}

		LinearLayout amount = new LinearLayout(getContext());
		amount.setOrientation(LinearLayout.HORIZONTAL);
		userDetails.addView(amount, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView paySum = new TextView(getContext());
		paySum.setText(ResourceUtil.getString(R.string.pay_prefix));
		paySum.setTextColor(0xff221f1f);
		paySum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		amount.addView(paySum, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView dollarAmount = new TextView(getContext());
		dollarAmount.setText(StringUtils.formatAmount(pay_amount, currencyCode));
		dollarAmount.setTextColor(0xff221f1f);
		dollarAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		dollarAmount.setTypeface(Typeface.DEFAULT_BOLD);
		amount.addView(dollarAmount, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		super.addView(userHeader);

	}

}
