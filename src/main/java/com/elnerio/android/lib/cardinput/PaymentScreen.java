/*
 * Confirms a payment with the fund source selected in AppConfig and then starts it.
 * createContentView builds the views. refresh fills them from AppConfig (amount, currency,
 * transaction id, selected source) and attaches the click listener, so refresh has to run after
 * the views exist. Pressing pay does one of three things: closes the dialog with a result code,
 * shows an error dialog, or builds an ApiRequest for the source type and passes it to a
 * PaymentTask. The other button closes the dialog with a different code.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.CarrierBillingFundSource;
import com.elnerio.android.lib.model.CreditCardFundSource;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.SavedCreditCard;
import com.elnerio.android.lib.request.AddCardAndPayRequest;
import com.elnerio.android.lib.request.ApiRequest;
import com.elnerio.android.lib.request.CreditCardPaymentRequest;
import com.elnerio.android.lib.request.DoPayRequest;
import com.elnerio.android.lib.request.GetPaymentStatusRequest;
import com.elnerio.android.lib.ui.buttons.ActionButton;
import com.elnerio.android.lib.ui.buttons.AddButtonDrawable;
import com.elnerio.android.lib.ui.buttons.DividerView;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ExternalPreferences;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.util.StringUtils;

import java.util.List;
import java.util.UUID;

public class PaymentScreen extends BaseDialog implements OnClickListener {

	static final String TAG = PaymentScreen.class.getSimpleName();
	
	ActionButton payNowButton;
	private ImageButton otherButton;
	private ImageView fundSourceIcon;	
	private TextView fundSourceLabel;
	private LinearLayout.LayoutParams payNowParams;
	/**
	 * Set by refresh from SELECTED_FUND_SOURCE. onClick reads its status without a null check, so
	 * it must be set before pay is pressed.
	 */
	private FundSource fundSource;
	/**
	 * Only checked for null and for being empty; that decides whether listeners are attached and
	 * whether the other button stays visible.
	 */
	private List fundSources;
	private double amount;
	private String currency;
	/**
	 * Sent with every payment request and inside the SMS text, so a retry after another refresh
	 * keeps the same transaction.
	 */
	private String transactionGuid;
	
	public PaymentScreen() {
		super(AppController.getInstance().getAppContext(), new LinearLayout.LayoutParams(DisplayUtils.dpToPx(290), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Uses payNowButton, otherButton and the fund source views, so createContentView must already
	 * have built them. When getFundSources returns null, nothing is wired and neither button gets
	 * a listener.
	 */
	public final void refresh() {
		amount = AppConfig.getInstance().getDouble("PAY_AMOUNT");
		currency = AppConfig.getInstance().getString("CURRENCY_CODE");
		
		// The id is created once and stored back, so later refreshes and payments share it for as
		// long as TRX_GUID stays set.
		if (StringUtils.isEmpty(AppConfig.getInstance().getString("TRX_GUID"))) {
			AppConfig.getInstance().put("TRX_GUID", UUID.randomUUID().toString());
		}
		transactionGuid = AppConfig.getInstance().getString("TRX_GUID");
		
		fundSources = AppConfig.getInstance().getFundSources();
		if (fundSources != null) {
			Object fs = AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
			if (fs != null && fs instanceof FundSource) {
				fundSource = (FundSource) fs;
				
				// Only an approved source with a required PIN relabels the button. This matches
				// the onClick path that closes with result 7 instead of paying.
				if (fundSource.getStatus() == ApprovalStatus.APPROVED) {
					if (AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED")) {
						payNowButton.setText(ResourceUtil.getString(R.string.next_button));
					}
				}
				if (fundSource instanceof PayPalFundSource) {
					fundSourceIcon.setImageBitmap(ResourceUtil.getBitmap(fundSource.getLargeIcon()));
					fundSourceLabel.setText(ResourceUtil.getString(R.string.add_paypal));
				} else if (fundSource instanceof CreditCardFundSource) {
					fundSourceIcon.setImageBitmap(ResourceUtil.getBitmap(fundSource.getLargeIcon()));
					CreditCardFundSource cc = (CreditCardFundSource) fundSource;
					String lastFour = cc.getLastFourDigits();
					// Only the last four digits are shown, e.g. "**** 1234 ".
					fundSourceLabel.setText("**** " + lastFour + " ");
				} else if (fundSource instanceof CarrierBillingFundSource) {
					CarrierBillingFundSource cb = (CarrierBillingFundSource) fundSource;
					fundSourceIcon.setImageBitmap(cb.getLogo());
					// The operator name is placed between a prefix string resource and a suffix
					// string resource.
					fundSourceLabel.setText(ResourceUtil.getString(R.string.carrier_billing_pay_prefix) + 
							AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME") + ResourceUtil.getString(R.string.carrier_billing_pay_suffix));
				}
			}
			// With no source selected yet, the "other" button shows so that one can be chosen. A
			// pending source hides it, which also changes what back does.
			if (!fundSources.isEmpty() && (fundSource == null || fundSource.getStatus() != ApprovalStatus.PENDING)) {
				// Example: a non-empty list with a pending source hides the button, and an empty
				// list hides it whatever the source is.
				otherButton.setOnClickListener(this);
			} else {
				otherButton.setVisibility(View.INVISIBLE);
			}
			// The pay listener is attached whenever the list is non-null, even when it is empty.
			payNowButton.setOnClickListener(this);
		}
	}

	/**
	 * Builds the layout from top to bottom: user header, divider, title row with the other button
	 * at the right, card-sized source image, source label, pay button and footer. The ids 10 and
	 * 11 set here are the values onClick switches on.
	 */
	@Override
	protected final View createContentView() {
		
		LinearLayout contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(0xffeeeeee);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout userDetailsLayout = new LinearLayout(getContext());
		userDetailsLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(userDetailsLayout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		UserHeaderView userHeader = new UserHeaderView(getContext());
		userDetailsLayout.addView(userHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		int margin = DisplayUtils.dpToPx(10);
		
		DividerView divider = new DividerView(getContext(), true);
		contentLayout.addView(divider);
		
		RelativeLayout titleLayout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(margin, DisplayUtils.dpToPx(5), margin, 0);
		contentLayout.addView(titleLayout, titleLayoutParams);

		otherButton = new ImageButton(getContext());
		otherButton.setId(10);
		otherButton.setBackgroundDrawable(new AddButtonDrawable());
		
		int buttonWidth = DisplayUtils.dpToPx(39);
		int buttonHeight = DisplayUtils.dpToPx(37);
		
		RelativeLayout.LayoutParams addCardButtonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
		addCardButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayout.addView(otherButton, addCardButtonLayoutParams);

		TextView payWithLabel = new TextView(getContext());
		payWithLabel.setText(ResourceUtil.getString(R.string.pay_with));
		payWithLabel.setTypeface(Typeface.DEFAULT);
		payWithLabel.setTextColor(0xff221f1f);

		payWithLabel.setPadding(margin, 0, margin, 0);
		payWithLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams textViewDescriptionLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewDescriptionLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textViewDescriptionLayoutParams.topMargin = DisplayUtils.dpToPx(10);
		titleLayout.addView(payWithLabel, textViewDescriptionLayoutParams);
		
		
		fundSourceIcon = new ImageView(getContext());
		// Both gradient colours are the same, so it draws a plain rounded rectangle. The 1 dp
		// padding leaves it showing as a thin frame around the source image.
		GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff29a8dc, 0xff29a8dc });
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(12);
		fundSourceIcon.setBackgroundDrawable(gradientDrawable);
		int padding = DisplayUtils.dpToPx(1);
		fundSourceIcon.setPadding(padding, padding, padding, padding);

		int iconWidth = DisplayUtils.dpToPx(197);
		int iconHeight = DisplayUtils.dpToPx(123);
		
		LinearLayout.LayoutParams fundSourceLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		fundSourceLayoutParams.topMargin = DisplayUtils.dpToPx(10);
		fundSourceLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.addView(fundSourceIcon, fundSourceLayoutParams);
		
		
		fundSourceLabel = new TextView(getContext());
		fundSourceLabel.setTypeface(Typeface.DEFAULT);
		fundSourceLabel.setTextColor(0xff221f1f);
		fundSourceLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		fundSourceLabel.setPadding(margin, margin, margin, margin);
		
		contentLayout.addView(fundSourceLabel, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
		payNowButton = new ActionButton(getContext());
		payNowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		payNowParams.setMargins(margin, 3, margin, 3);
		payNowButton.setText(ResourceUtil.getString(R.string.pay_now));
		
		payNowButton.setId(11);
		contentLayout.addView(payNowButton, payNowParams);
		
		PoweredByFooter footer = new PoweredByFooter(getContext());
		contentLayout.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		return contentLayout;
	}
	
	/**
	 * The other button's visibility works as the state flag here. refresh only ever hides it, for
	 * an empty list as well as for a pending source, and nothing here shows it again.
	 */
	@Override
	public void onBackPressed() {
		if (otherButton.getVisibility() == View.VISIBLE) {
			dismissWithExit();
		} else {
			super.onBackPressed();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case 10:
			Analytics.trackButtonClick(TAG, "btn_Other");
			
			dismissWithResult(6);
			break;
		case 11:
			Analytics.trackButtonClick(TAG, "btn_Pay");
			SavedCreditCard cc = null;
			PayPalFundSource pp = null;
			CarrierBillingFundSource cb = null;
			
			// The cast types come from the current SELECTED_FUND_SOURCE value, while the status
			// checks below use the fundSource field cached by refresh. If the value is none of the
			// three types, all three stay null and the last branch pays by fund source id.
			FundSource selectedFundSource = (FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
			if (selectedFundSource instanceof SavedCreditCard) {
				cc = (SavedCreditCard) selectedFundSource;
			} else if (selectedFundSource instanceof PayPalFundSource) {
				pp = (PayPalFundSource) selectedFundSource;
			} else if (selectedFundSource instanceof CarrierBillingFundSource) {
				cb = (CarrierBillingFundSource) selectedFundSource;
			}

			// without a stored private key an approved non-carrier source can't be paid with
			String privateKey = ExternalPreferences.readProperty("PRIVATE_KEY");
			// Example: with an empty key, an approved saved card shows the error dialog and stops.
			// The same card while pending passes this check and is paid below with
			// AddCardAndPayRequest.
			if (StringUtils.isEmpty(privateKey) && 
					fundSource.getStatus() == ApprovalStatus.APPROVED && !(fundSource instanceof CarrierBillingFundSource)) {
				AppController.getInstance().showDialog(this, 
						ResourceUtil.getString(R.string.external_sto_unavailable), 1);
				break;
			}
			
			// An approved source with a required PIN is not paid here. The dialog closes with
			// result 7 and no request is sent.
			if (fundSource.getStatus() == ApprovalStatus.APPROVED && AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED")) {
				dismissWithResult(7);
				break;
			}
			
			Context appContext = AppController.getInstance().getAppContext();
			ApiRequest paymentRequest = null;
			// Carrier billing sends an SMS and then queues a GetPaymentStatusRequest keyed by the
			// transaction id. The status request is built even when sending failed and an error
			// was shown.
			if (cb != null) {
				
				Context context = getContext();

				String number = cb.getSmsNumber();
				String text = cb.getKeyword();
				String deviceId;	

				deviceId = AppConfig.getInstance().getUdid(context);

				try {
					SmsManager sms = SmsManager.getDefault();
					// Example: keyword "PAY", device id "abc", signature "sig" and transaction id
					// "g" give "PAY abc||sig||g".
					String message = text + " " + deviceId + "||" + AppConfig.getInstance().getString("DEVICE_SIGNATURE") + "||" + 
						transactionGuid;
					sms.sendTextMessage(number, null, message,null,null);
				} catch (SecurityException e) {
					AppController.getInstance().showError(ResourceUtil.getString(R.string.missing_permission) + "SEND_SMS" + ResourceUtil.getString(R.string.missing_premission_instructions));
				} catch (Exception e) {
					AppController.getInstance().showError(ResourceUtil.getString(R.string.error_sms) + e.getMessage());
				}
				
				paymentRequest = new GetPaymentStatusRequest(getContext(), transactionGuid);
			} else if ((pp == null && cc != null && AppConfig.getInstance().getBoolean("IS_FIRST_TIME")) || (StringUtils.isEmpty(privateKey) && cc != null)) {
				paymentRequest = new AddCardAndPayRequest(appContext, 
						cc.getKey(),
						cc.getLabel(), cc.getValidDate(), 
						cc.getCardHolderName(), cc.getDescription(), 
						amount, currency, transactionGuid);
			} else if (cc != null) {
				// A saved card that has a stored key and is not being used for the first time
				// comes here; the fifth argument is passed as null.
				paymentRequest = new CreditCardPaymentRequest(appContext, 
						cc.getKey(),
						cc.getLabel(), cc.getValidDate(), 
						cc.getDescription(),
						null,
						amount, currency, transactionGuid);
			} else {
				// PayPal, and any source that is not a saved card or carrier billing, is paid by
				// its fund source id.
				paymentRequest = new DoPayRequest(appContext, null, amount, currency, fundSource.getFundSourceId(), transactionGuid);
			}
			// Every path that reaches this line has built exactly one request above.
			PaymentTask paymentTask = new PaymentTask(PaymentScreen.this, getContext());
			paymentTask.execute(paymentRequest);
			break;
		default:
			break;
		}
	}
}
