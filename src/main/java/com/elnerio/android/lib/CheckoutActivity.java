package com.elnerio.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;

import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.model.UserDetails;
import com.elnerio.android.lib.request.ApiRequest;
import com.elnerio.android.lib.request.InitRequest;
import com.elnerio.android.lib.request.SecondMerchantInitRequest;
import com.elnerio.android.lib.cardinput.HelpDialog;
import com.elnerio.android.lib.cardinput.PaymentTypeScreen;
import com.elnerio.android.lib.util.Analytics;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.DisplayUtils;
import com.elnerio.android.lib.util.ExternalPreferences;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.util.StringUtils;
import com.elnerio.android.lib.util.ApiClient;

/**
 * Entry activity of the checkout flow.
 */
public class CheckoutActivity extends Activity {

	/**
	 * Only acts when the fund source selected in AppConfig is a PayPal one; any other result code
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		FundSource selectedFS = (FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		if (selectedFS != null && selectedFS instanceof PayPalFundSource) {
			PayPalFundSource paypalFS = (PayPalFundSource) selectedFS;
			switch (resultCode) {
			case Activity.RESULT_OK:
				// RESULT_OK marks the PayPal source PENDING and moves to screen 1; cancel and code
				// 2 both drop it back to INACTIVE.
				paypalFS.setStatus(ApprovalStatus.PENDING);
				AppController.getInstance().sendEvent(1, false);
				break;
			case Activity.RESULT_CANCELED:
				paypalFS.setStatus(ApprovalStatus.INACTIVE);
				Analytics.trackPageView(PaymentTypeScreen.class.getSimpleName());
				break;
			case 2:
				// PayPal reported a failure
				paypalFS.setStatus(ApprovalStatus.INACTIVE);
				Analytics.trackPageView(PaymentTypeScreen.class.getSimpleName());
				// Code 2 expects data to be present, since getStringExtra is called on it
				// directly.
				String errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
				AppController.getInstance().showError("PayPal: " + errorMessage);
				break;
			}
		}
	}

	public static final int DEFAULTDATESELECTOR_ID = 0;

	/** Custom user data **/
	public static final String USER_EXTRA = "com.elnerio.android.lib.USER_EXTRA";
	/** User's phone number **/
	public static final String PHONE_NUMBER = "com.elnerio.android.lib.PHONE_NUMBER";
	/** User's email **/
	public static final String EMAIL_ADDRESS = "com.elnerio.android.lib.EMAIL_ADDRESS";
	/** User's first name **/
	public static final String FIRST_NAME = "com.elnerio.android.lib.FIRST_NAME";
	/** User's last name **/
	public static final String LAST_NAME = "com.elnerio.android.lib.LAST_NAME";
	/** City name **/
	public static final String ADDRESS_CITY = "com.elnerio.android.lib.ADDRESS_CITY";
	/** Country **/
	public static final String ADDRESS_COUNTRY = "com.elnerio.android.lib.ADDRESS_COUNTRY";
	/** State **/
	public static final String ADDRESS_STATE = "com.elnerio.android.lib.ADDRESS_STATE";
	/** Street name **/
	public static final String ADDRESS_STREET = "com.elnerio.android.lib.ADDRESS_STREET";
	/** ZIP code **/
	public static final String ADDRESS_ZIP = "com.elnerio.android.lib.ADDRESS_ZIP";

	/** Key for the ZooZ app key **/
	public static final String APP_KEY = "com.elnerio.android.lib.EXTRA_APP_KEY";

	/** Keys for user contact information **/
	public static final String EMAIL_ADDRESS_ATTRIBUTE = "com.elnerio.android.lib.EMAIL_ADDRESS_ATTRIBUTE";
	public static final String PHONE_NUMBER_ATTRIBUTE = "com.elnerio.android.lib.PHONE_NUMBER_ATTRIBUTE";

	/** Key for user name information **/
	public static final String FIRST_NAME_ATTRIBUTE = "com.elnerio.android.lib.FIRST_NAME_ATTRIBUTE";
	public static final String LAST_NAME_ATTRIBUTE = "com.elnerio.android.lib.LAST_NAME_ATTRIBUTE";

	/** Key for user address information **/
	public static final String ADDRESS_ZIP_ATTRIBUTE = "com.elnerio.android.lib.ADDRESS_ZIP_ATTRIBUTE";

	public static final String SHIPPING_ADDRESS_COUNTRY_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_COUNTRY_ATTRIBUTE";
	public static final String SHIPPING_ADDRESS_CITY_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_CITY_ATTRIBUTE";
	public static final String SHIPPING_ADDRESS_STREET_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_STREET_ATTRIBUTE";
	public static final String SHIPPING_ADDRESS_STATE_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_STATE_ATTRIBUTE";
	public static final String SHIPPING_ADDRESS_ZIP_ATTRIBUTE = "com.elnerio.android.lib.SHIPPING_ADDRESS_ZIP_ATTRIBUTE";
	
	public static final String BILLING_ADDRESS_COUNTRY_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_COUNTRY_ATTRIBUTE";
	public static final String BILLING_ADDRESS_CITY_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_CITY_ATTRIBUTE";
	public static final String BILLING_ADDRESS_STATE_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_STATE_ATTRIBUTE";
	public static final String BILLING_ADDRESS_ZIP_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_ZIP_ATTRIBUTE";
	public static final String BILLING_ADDRESS_STREET_ATTRIBUTE = "com.elnerio.android.lib.BILLING_ADDRESS_STREET_ATTRIBUTE";

	/** Key for custom user data information **/
	public static final String USER_EXTRA_ATTRIBUTE = "com.elnerio.android.lib.USER_EXTRA_ATTRIBUTE";

	/*
	 * Older key, read when TRANSACTION_ITEMS is not given
	 */
	public static final String TRX_ITEMS = "com.elnerio.android.lib.TRX_ITEMS";

	/** The transaction items **/
	public static final String TRANSACTION_ITEMS = "com.elnerio.android.lib.TRANSACTION_ITEMS";

	/*
	 * Older key, read when TRANSACTION_ADDITIONAL_INFO is not given
	 */
	public static final String TRX_NUM = "com.elnerio.android.lib.TRX_NUM";

	/** If provided, the additional information for the trx **/
	public static final String TRANSACTION_ADDITIONAL_INFO = "com.elnerio.android.lib.TRANSACTION_ADDITIONAL_INFO";

	/** The payment amount **/
	public static final String PAY_AMOUNT = "com.elnerio.android.lib.EXTRA_PAY_AMOUNT";

	/** Currency code **/
	public static final String CURRENCY_CODE = "com.elnerio.android.lib.EXTRA_CURRENCY_CODE";

	/**
	 * When set to true, the checkout runs in sandbox mode. <br>
	 * Otherwise it runs in production.
	 */
	public static final String IS_SANDBOX = "com.elnerio.android.lib.IS_SANDBOX";

	/**
	 * When set to false, PayPal is not accepted as a payment method.
	 */
	public static final String IS_PAYPAL_ACCEPTED = "com.elnerio.android.lib.IS_PAYPAL_ACCEPTED";

	/** ZOOZ transaction id **/
	public static final String ZOOZ_TRX_ID = "com.tactus.android.lib.ZOOZ_TRX_ID";

	/**
	 * The error code from ZOOZ (applicative codes)
	 */
	public static final String ZOOZ_ERROR_CODE = "com.tactus.android.lib.ZOOZ_ERROR_CODE";

	/** The additional error message **/
	public static final String ZOOZ_ERROR_MSG = "com.tactus.android.lib.ZOOZ_ERROR_MSG";

	/** The created ZooZ token **/
	public static final String ZOOZ_TOKEN_ID = "com.tactus.android.lib.ZOOZ_TOKEN_ID";

	/* Log tag */
	public static final String TAG = CheckoutActivity.class.getSimpleName();

	/** SIM country, sent with the init requests **/
	String simCountry;

	/** SIM operator name, sent with the init requests **/
	String operatorName;

	/**
	 * Show error message for the customer
	 * 
	 * @param errorMessage
	 *            - the message
	 */
	public final void showError(String errorMessage) {

		// The caller receives RESULT_CANCELED with error code 1 and this message; the activity
		// finishes only when the dialog is dismissed.
		Log.e(TAG, errorMessage);
		Intent returnIntent = new Intent();
		returnIntent.putExtra(ZOOZ_ERROR_CODE, 1);
		returnIntent.putExtra(ZOOZ_ERROR_MSG, errorMessage);

		setResult(Activity.RESULT_CANCELED, returnIntent);
		AppConfig.getInstance().put("FORCE_EXIT", true);

		HelpDialog help = new HelpDialog(this, ResourceUtil.getString(R.string.error), errorMessage, false, null);

		// Dismissing the dialog exits the controller and finishes this activity.
		help.setOnDismissListener(new DismissHandler(this));

		help.show();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "Start ZooZ CheckoutActivity");
		super.onCreate(savedInstanceState);

		Analytics.startTracker(this);

		// Detect screen size.
		boolean isItTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

		// Force portrait orientation for phones.
		if (isItTablet) {
			// Tablets follow the device sensor; phones stay portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// requestWindowFeature must run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		AppConfig.getInstance().setActivity(this);

		AppConfig.getInstance().setUserDetails(new UserDetails(getIntent().getExtras(), this));

		boolean isSandbox = getIntent().getBooleanExtra(IS_SANDBOX, false);

		Log.i(TAG, "Is sandbox: " + isSandbox);

		// The sandbox flag defaults to false when the extra is absent.
		AppConfig.getInstance().put("IS_SANDBOX", isSandbox);

		Analytics.getTracker().trackEvent("Flags", "IS_SANDBOX", String.valueOf(isSandbox), -1);

		// UI preparations
		DisplayUtils.init(this);
		ResourceUtil.setContext(this);

		// Security - Base setup
		DeviceSignature.useSandboxKeys();

		// Put device info
		AppConfig.getInstance().put("DEVICE_SIGNATURE", DeviceSignature.getDeviceFingerprint(this));
		AppConfig.getInstance().put("BUNDLE_ID", getPackageName());

		// Reading transaction items
		TrxItems trxItems = (TrxItems) getIntent().getSerializableExtra(TRANSACTION_ITEMS);

		if (trxItems == null) {
			trxItems = (TrxItems) getIntent().getSerializableExtra(TRX_ITEMS);
		}

		if (trxItems == null) {
			trxItems = new TrxItems();
		}

		String additionalInfo = getIntent().getStringExtra(TRANSACTION_ADDITIONAL_INFO);

		if (additionalInfo == null) {
			additionalInfo = getIntent().getStringExtra(TRX_NUM);
		}

		// A trx number already inside the items wins over the additional-info extra, which may
		// itself be null.
		if (trxItems.getTrxNum() == null) {
			trxItems.setTrxNum(additionalInfo);
		}

		AppConfig.getInstance().setTrxItems(trxItems);

		ApiClient.getInstance().initialize();

		// Mandatory inputs check
		Log.d(TAG, "Start verify mandatory inputs.");
		String appKey = getIntent().getStringExtra(APP_KEY);
		// PAY_AMOUNT defaults to 0.0, so a missing amount passes the < 0 check; only a negative
		// value is reported.
		Double payAmount = getIntent().getDoubleExtra(PAY_AMOUNT, 0.0);
		AppConfig.getInstance().put("PAY_AMOUNT", payAmount);
		String currencyCode = getIntent().getStringExtra(CURRENCY_CODE);
		AppConfig.getInstance().put("CURRENCY_CODE", currencyCode);
		// Each failed check calls showError without returning, so several dialogs can appear and
		// the values are still stored.
		if (StringUtils.isEmpty(appKey)) {
			showError("Missing required parameter - APP_KEY");
		}
		if (payAmount < 0) {
			showError("Missing required parameter - PAY_AMOUNT");
		}
		if (StringUtils.isEmpty(currencyCode)) {
			showError("Missing required parameter - CURRENCY_CODE");
		}

		// Initializing a context
		AppConfig.getInstance().put("APP_KEY", appKey);
		Log.d(TAG, "Finish verify mandatory inputs.");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stop the analytics tracker
		Analytics.getTracker().stopTracking();
	}

	@Override
	protected void onStart() {
		// FORCE_EXIT skips all setup, but super.onStart() still runs.
		boolean forceExit = AppConfig.getInstance().getBoolean("FORCE_EXIT");

		if (!forceExit) {
			Log.d(TAG, "Start onStart");

			// init controller
			if (AppController.getInstance().getScreenHistory() == null || AppController.getInstance().getScreenHistory().isEmpty()) {
				AppController.getInstance().init(this);

				// Check symetric key already exists.
				String symmetricKey = DeviceSignature.readProperty(this, DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY");

				// Do not remember user details.
				AppConfig.getInstance().put("REMEMBER_USER_DETAILS", false);

				// Set reset mode to false.
				AppConfig.getInstance().put("IS_FIRST_TIME", false);

				// Read SIM info and save the operator name.
				TelephonyManager telephonyManager = AppConfig.getInstance().getTelephonyManager();
				simCountry = telephonyManager.getSimCountryIso();
				operatorName = telephonyManager.getSimOperatorName();
				AppConfig.getInstance().put("MOBILE_OPERATOR_NAME", operatorName);

				// With no stored symmetric key, a missing PRIVATE_KEY means first-time
				// registration; otherwise the second-merchant init is used.
				if (StringUtils.isEmpty(symmetricKey)) {
					if (StringUtils.isEmpty(ExternalPreferences.readProperty("PRIVATE_KEY"))) {
						AppConfig.getInstance().put("IS_FIRST_TIME", true);
						new PaymentSetupTask(this, this, PaymentSetupTask.MODE_FIRST_TIME).execute(new ApiRequest[] { new InitRequest(this, simCountry, operatorName) });
					} else {
						// Second merchant in sequence
						new PaymentSetupTask(this, this, PaymentSetupTask.MODE_SECOND_MERCHANT).execute(new ApiRequest[] { new SecondMerchantInitRequest(this, simCountry, operatorName) });
					}

				} else {
					// Regular flow for returned customers...
					new PaymentSetupTask(this, this, PaymentSetupTask.MODE_REGULAR_FLOW).execute(new ApiRequest[] { new InitRequest(this, simCountry, operatorName) });
				}

			}
		}
		// super.onStart() is called last, after the setup tasks have been started.
		super.onStart();

	}

}
