/*
 * Builds the parameters for a combined add-user, add-card and pay call. On execute, it sends them
 * and turns the response into a PaymentResult. The constructor reads user details, transaction
 * items, point of sale and device signature from AppConfig, so all of these must be set before it
 * runs. Nothing is sent until execute, and the response also carries keys that are stored on the
 * device as a side effect.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.PaymentResult;
import com.elnerio.android.lib.model.PointOfSale;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.model.UserDetails;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.ExternalPreferences;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddCardAndPayRequest extends ApiRequest {
	/**
	 * Formats the expiry as a two-digit month and year, e.g. month 4 of a year ending in 29
	 * becomes "04-29".
	 */
	private SimpleDateFormat expirationFormat = new SimpleDateFormat("MM-yy");

	public AddCardAndPayRequest(Context context, String cardNumber,
			String cvvNumber, Date expirationDate, String cardHolderName,
			String zipCode, double amount, String currencyCode, String trxGuid) {
		super(context);

		UserDetails userDetails = AppConfig.getInstance().getUserDetails();

		// User attributes go in first, so the card and payment fields below follow them in the
		// parameter list.
		userDetails.addToPairs(params);

		TrxItems trxItems = AppConfig.getInstance().getTrxItems();

		params.add(new BasicNameValuePair("invoiceDetails", trxItems
				.getTrxItemsString()));
		
		params.add(new BasicNameValuePair("invoiceNumber", trxItems.getTrxNum()));

		params.add(new BasicNameValuePair("cardNumber", cardNumber));
		params.add(new BasicNameValuePair("cvvNumber", cvvNumber));
		params.add(new BasicNameValuePair("expirationDate",
				expirationFormat.format(expirationDate)));
		params.add(new BasicNameValuePair("cardHolderName", cardHolderName));

		PointOfSale pointOfSale = AppConfig.getInstance()
				.getPointOfSale();

		// SHVA takes the user's ID number in place of the zip code
		String zipFieldName;
		// getPosFundTarget must return non-null here, so the point of sale must have been parsed
		// with a "posFundTarget".
		if (pointOfSale.getPosFundTarget().equals("SHVA")) {
			zipFieldName = "userIdNumber";
		} else {
			zipFieldName = "addressZip";
		}

		params.add(new BasicNameValuePair(zipFieldName, zipCode));

		// The PIN parameter is always sent with a null value in this request.
		params.add(new BasicNameValuePair("pinCode", null));
		// Uses Java's double formatting, e.g. 10 becomes "10.0" and 12.5 stays "12.5".
		params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
		params.add(new BasicNameValuePair("currencyCode", currencyCode));
		params.add(new BasicNameValuePair("trxGUID", trxGuid));

		String deviceSignature = AppConfig.getInstance().getString(
				"DEVICE_SIGNATURE");
		params.add(new BasicNameValuePair("deviceSignature", deviceSignature));

		params.add(new BasicNameValuePair("rememberUserDetails", String
				.valueOf(true)));
	}

	private PaymentResult parseResponse() throws LibraryException {
		JSONObject json = ApiClient.getInstance().sendRequest(params);

		PaymentResult result = new PaymentResult();

		try {
			final JSONObject obj = JsonUtils.getResponseData(json);

			// The keys are saved before the payment fields are read, so a later JSON error still
			// leaves them written.
			if (!obj.isNull("symmetricKey")) {
				String key = obj.getString("symmetricKey");
				DeviceSignature.writeProperty(this.context,
						DeviceSignature.symmetricKeyName,
						"SYMMETRIC_KEY", key);
			}

			if (!obj.isNull("devicePK")) {
				String devicePK = obj.getString("devicePK");
				// The device private key goes to external preferences rather than to the device
				// signature store.
				ExternalPreferences.writeProperty("PRIVATE_KEY", devicePK);
			}

			if (!obj.isNull("paymentId")) {
				result.setPaymentId(obj.getString("paymentId"));
			}

			if (!obj.isNull("paymentToken")) {
				result.setPaymentToken(obj.getString("paymentToken"));
			}
		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
		return result;
	}

	@Override
	protected String getCommand() {
		return "addUserAndCreditCardAndPay";
	}

	@Override
	public Object execute() throws LibraryException {
		return parseResponse();
	}
}
