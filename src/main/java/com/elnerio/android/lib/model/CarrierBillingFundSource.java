/*
 * Holds a carrier billing fund source read from a server JSON object. The base class reads the id,
 * and this class reads the SMS number, keyword, amount, currency and billing type. It then fetches
 * the operator's logo through ApiClient while parsing. The icon resource ids are -1, and the image
 * comes from getLogo instead.
 */
package com.elnerio.android.lib.model;

import android.graphics.Bitmap;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.CarrierBillingType;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.LibraryException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CarrierBillingFundSource extends FundSource {
	private String smsNumber;
	private String keyword;
	private Bitmap logo;
	private double amount;
	private String currency;
	/**
	 * Set from the JSON "carrierBillingType" name. CarrierBillingType.valueOf throws
	 * IllegalArgumentException for a name that is not a constant, and that exception is not caught
	 * here.
	 */
	private CarrierBillingType billingType;

	@Override
	public void parseJson(JSONObject json) throws LibraryException {
		super.parseJson(json);

		try {
			if (!json.isNull("carrierBillingSmsNumber")) {
				smsNumber = json.getString("carrierBillingSmsNumber");
			}

			if (!json.isNull("carrierBillingKeyWord")) {
				keyword = json.getString("carrierBillingKeyWord");
			}

			if (!json.isNull("carrierBillingAmount")) {
				amount = json.getDouble("carrierBillingAmount");
			}

			if (!json.isNull("carrierBillingCurrency")) {
				currency = json.getString("carrierBillingCurrency");
			}

			if (!json.isNull("carrierBillingType")) {
				billingType = CarrierBillingType.valueOf(json
						.getString("carrierBillingType"));
			}

			// MOBILE_OPERATOR_NAME must be at least one character long, because substring(0, 1) is
			// taken below.
			String operatorName = AppConfig.getInstance().getString(
					"MOBILE_OPERATOR_NAME");

			// Capitalizes only the first letter, e.g. "abc" becomes "Abc", to form the
			// fundSourceType query value.
			operatorName = operatorName.substring(0, 1).toUpperCase()
					+ operatorName.substring(1);

			// Load the operator's logo
			logo = ApiClient
					.getInstance()
					.fetchImage(
							"?cmd=getFundSourceLogo&fundSourceType="
									+ operatorName, R.drawable.operator);

		} catch (JSONException e) {
			// JSON type errors are rethrown as LibraryException, keeping only the message.
			throw new LibraryException(e.getMessage());
		}
	}

	@Override
	public int getSmallIcon() {
		return -1;
	}

	@Override
	public int getLargeIcon() {
		return -1;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public String getKeyword() {
		return keyword;
	}

	public Bitmap getLogo() {
		return logo;
	}

	public double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}
}
