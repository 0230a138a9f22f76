/*
 * Builds the chooser among saved fund sources: a user header, a title, one radio button per source
 * in AppConfig's list, an add button and a footer. Picking a radio goes to
 * FundSourceSelectListener and the add button goes to AddFundSourceClickListener; both receive
 * this dialog. The dialog's context is AppController's activity, so AppController.init must have
 * run first.
 */
package com.elnerio.android.lib.cardinput;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.CreditCardFundSource;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;

import java.util.List;

/**
 * Lists the saved fund sources to choose from, with a button to add a new one.
 */
public class FundSourceDialog extends BaseDialog {

	// Assigned in createContentView, which runs inside the superclass constructor, so it has no
	// initializer.
	List fundSources;

	public FundSourceDialog() {
		// Fixed 290 dp width with wrap-content height; the context comes from AppController, not
		// from a caller.
		super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected final View createContentView() {
		int margin = DisplayUtils.dpToPx(10);
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(0xffeeeeee);
		mainLayout.addView(new UserHeaderView(getContext()));
		mainLayout.addView(new DividerView(getContext(), true));

		TextView titleView = new TextView(getContext());
		titleView.setText(ResourceUtil.getString(R.string.select_payment_method));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(0xff221f1f);
		titleView.setPadding(margin, margin, margin, margin);
		mainLayout.addView(titleView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		RadioGroup group = new RadioGroup(getContext());
		group.setPadding(margin, 0, margin, 0);
		// This is the list object AppConfig holds, not a copy, so indexes match what the selection
		// listener reads back.
		fundSources = AppConfig.getInstance().getFundSources();
		// An empty list leaves the group with no buttons, and only the add button is offered.
		for (int i = 0; i < fundSources.size(); i++) {
			FundSource fundSource = (FundSource) fundSources.get(i);
			RadioButton radio = new RadioButton(getContext());
			// FundSourceSelectListener reads the checked id as the index into fundSources.
			radio.setId(i);
			if (fundSource instanceof CreditCardFundSource) {
				// A card shows its last four digits, e.g. "**** 1234 "; any other source type gets
				// the PayPal label instead.
				radio.setText("**** " + ((CreditCardFundSource) fundSource).getLastFourDigits() + " ");
			} else {
				radio.setText(ResourceUtil.getString(R.string.add_paypal));
			}
			radio.setTextColor(0xff221f1f);
			// The source's small icon is placed at the right end of each row.
			radio.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(ResourceUtil.getBitmap(fundSource.getSmallIcon())), null);
			group.addView(radio, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		group.setOnCheckedChangeListener(new FundSourceSelectListener(this));
		mainLayout.addView(group, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ActionButton addButton = new ActionButton(getContext());
		// Mirrors AddFundSourceClickListener: another payment type when one exists, else a new card.
		if (AppConfig.getInstance().getBoolean("IS_PAYPAL_ACCEPTED") || AppConfig.getInstance().getCarrierBillingFundSource() != null) {
			addButton.setText(ResourceUtil.getString(R.string.add_new_payment_method));
		} else {
			addButton.setText(ResourceUtil.getString(R.string.add_new_card));
		}
		addButton.setOnClickListener(new AddFundSourceClickListener(this));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bottom margin is 3 raw pixels, not dp, so the footer sits close under the button.
		buttonParams.setMargins(margin, margin, margin, 3);
		mainLayout.addView(addButton, buttonParams);

		mainLayout.addView(new PoweredByFooter(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return mainLayout;
	}
}
