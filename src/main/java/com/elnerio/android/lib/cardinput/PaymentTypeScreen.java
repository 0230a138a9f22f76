/*
 * Lets the user pick a payment type from radio buttons for credit card, PayPal and, when an
 * operator name is configured, carrier billing. createContentView builds the buttons. The
 * constructor then removes the options AppConfig rules out and attaches a
 * FundSourceCheckedListener for the selection. getSupportedLocale maps the device locale onto a
 * fixed list, falling back to "en_US".
 */
package com.elnerio.android.lib.cardinput;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PaymentTypeScreen extends BaseDialog {
	
	static final String TAG = PaymentTypeScreen.class.getSimpleName();
	
	/**
	 * Package visible, unlike the buttons. Built in createContentView and used by the constructor
	 * right after super returns, so it must exist by then.
	 */
	RadioGroup paymentTypeGroup;
	private RadioButton paypalRadio;
	private RadioButton creditCardRadio;
	private RadioButton carrierRadio;
	
	public PaymentTypeScreen() {
		super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(300), LinearLayout.LayoutParams.WRAP_CONTENT));
		// Options are removed from the group rather than hidden, so a removed option takes no
		// space and cannot be checked.
		if (!AppConfig.getInstance().getBoolean("IS_PAYPAL_ACCEPTED")) {
			paymentTypeGroup.removeView(paypalRadio);
		}
		
		// Carrier billing needs both an operator name and a carrier-billing fund source; if either
		// is missing, the option is removed.
		if (StringUtils.isEmpty(AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME")) || AppConfig.getInstance().getCarrierBillingFundSource() == null) {
			paymentTypeGroup.removeView(carrierRadio);
		}
		
		List fundSources = AppConfig.getInstance().getFundSources();
		// first time or no funding sources: no credit card option
		if (AppConfig.getInstance().getBoolean("IS_FIRST_TIME") || fundSources == null || fundSources.isEmpty()) {
			paymentTypeGroup.removeView(creditCardRadio);
		}

		// The listener is attached after the removals, so only the remaining options can report a
		// change.
		paymentTypeGroup.setOnCheckedChangeListener(new FundSourceCheckedListener(
				PaymentTypeScreen.this));
		
		
	}

	// Default locale if it is in the supported list, "en_US" otherwise
	static String getSupportedLocale() {
		String[] supportedLocales = {"zh_HK", "zh_TW", "nl_BE", "nl_NL", "en_AU", "en_BE", "en_CA", "en_FR", "en_DE", "en_GB",
				"en_HK", "en_IN", "en_JP", "en_MX", "en_NL", "en_PL", "en_SG", "en_ES", "en_CH", "en_TW", "en_US",
				"fr_BE", "fr_CA", "fr_FR", "fr_CH", "de_AT", "de_DE", "de_CH", "it_IT", "ja_JP", "es_AR", "es_MX",
				"es_ES", "pl_PL", "pt_BR"};
		ArrayList list = new ArrayList<>(Arrays.asList(supportedLocales));
		String locale = Locale.getDefault().toString();
		// Example: "zh_TW_#Hant" is cut to "zh_TW" and kept. "pt_PT" is not listed and gives
		// "en_US". A language-only locale such as "de" stays "de", which is not listed, so it also
		// gives "en_US".
		String localePrefix = locale.substring(0, Math.min(locale.length(), 5));
		return !list.contains(localePrefix) ? "en_US" : localePrefix;
	}

	/**
	 * Builds the title, divider and radio group, with ids 90 for credit card, 91 for PayPal and 92
	 * for carrier. The order the buttons are added is the order they are shown.
	 */
	@Override
	protected final View createContentView() {
		LinearLayout mainLayout = new LinearLayout(getContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout .setBackgroundColor(0xffeeeeee);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		int margin = DisplayUtils.dpToPx(10);
		TextView titleTextView = new TextView(getContext());
		titleTextView.setText(ResourceUtil.getString(R.string.select_payment_type));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTextView.setTextColor(0xff221f1f);
		titleTextView.setPadding(margin, margin, margin, margin);
		titleTextView.setSingleLine();
		LinearLayout.LayoutParams textViewDescriptionLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// In right-to-left mode the title is pushed to the right edge.
		if (AppConfig.getInstance().isRightToLeft()) {
			textViewDescriptionLayoutParams.gravity = Gravity.RIGHT;
		}
		mainLayout.addView(titleTextView, textViewDescriptionLayoutParams);
		
		DividerView divider = new DividerView(getContext(), false);
		mainLayout.addView(divider);
		
		paymentTypeGroup = new RadioGroup(getContext());
		// The margin variable is reused as a 40 dp padding around the group.
		margin = DisplayUtils.dpToPx(40);
		paymentTypeGroup.setPadding(margin, margin, margin, margin);
		LinearLayout.LayoutParams radioGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		radioGroupParams.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(paymentTypeGroup, radioGroupParams);
		
		creditCardRadio = new RadioButton(getContext());
		creditCardRadio.setText(ResourceUtil.getString(R.string.add_credit_card));
		
		creditCardRadio.setTextColor(0xff221f1f);
		creditCardRadio.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
		creditCardRadio.setId(90);
		creditCardRadio.setPadding(DisplayUtils.dpToPx(70), 0, 0, 0);
		creditCardRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		paymentTypeGroup.addView(creditCardRadio, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		paypalRadio = new RadioButton(getContext());
		paypalRadio.setText(ResourceUtil.getString(R.string.add_paypal));
		
		paypalRadio.setTextColor(0xff221f1f);
		paypalRadio.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
		paypalRadio.setId(91);
		paypalRadio.setPadding(DisplayUtils.dpToPx(70), 0, 0, 0);
		paypalRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		paymentTypeGroup.addView(paypalRadio, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		String carrierName = AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME");
		
		// With no operator name, carrierRadio is never created and stays null.
		if (!StringUtils.isEmpty(carrierName)) {
			carrierRadio = new RadioButton(getContext());
			carrierRadio.setText(carrierName + " ");
			
			carrierRadio.setTextColor(0xff221f1f);
			carrierRadio.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
			carrierRadio.setId(92);
			carrierRadio.setPadding(DisplayUtils.dpToPx(70), 0, 0, 0);
			carrierRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			paymentTypeGroup.addView(carrierRadio, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
		}
				
		return mainLayout;
	}
}
