/*
 * Sends the first-time init call for a second merchant, carrying the device signature and the
 * operator country and name. It then spreads the response over AppConfig: point of sale, account,
 * PIN flag, system variables, fund sources and the symmetric key. execute returns whether the
 * response carried a fund source list. Each part is read only when its key is present and
 * non-null, so missing parts keep whatever AppConfig held before.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.model.CreditCardFundSource;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.PointOfSale;
import com.elnerio.android.lib.model.SystemVariables;
import com.elnerio.android.lib.model.UserAccount;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.FundSourceType;
import com.elnerio.android.lib.util.ApiClient;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SecondMerchantInitRequest extends ApiRequest {
	public SecondMerchantInitRequest(final Context context, final String operatorCountry, final String operatorName) {
		super(context);

		String deviceSignature = AppConfig.getInstance().getString(
				"DEVICE_SIGNATURE");
		params.add(new BasicNameValuePair("deviceSignature", deviceSignature));

		params.add(new BasicNameValuePair("operatorCountry", operatorCountry));
		params.add(new BasicNameValuePair("operatorName", operatorName));
	}

	private Boolean parseResponse() throws LibraryException {
		JSONObject json = ApiClient.getInstance().sendRequest(params);
		boolean hasFundSources = false;
		try {
			json = JsonUtils.getResponseData(json);

			if (!json.isNull("pointOfSales")) {
				PointOfSale pos = new PointOfSale(context);
				// PointOfSale parsing can itself store a carrier billing fund source and the
				// PayPal flag in AppConfig.
				pos.parseJson((JSONObject) json.get("pointOfSales"));
				AppConfig.getInstance().setPointOfSale(pos);
			}

			if (!json.isNull("account")) {
				UserAccount userAccount = new UserAccount();
				userAccount.parseJson((JSONObject) json.get("account"));
				AppConfig.getInstance().setUserAccount(userAccount);
			}

			if (!json.isNull("isPinCodeRequired")) {
				Boolean isPinRequired = json.getBoolean("isPinCodeRequired");
				AppConfig.getInstance().put("IS_PIN_REQUIRED",
						isPinRequired);
			}

			if (!json.isNull("systemVariables")) {
				JSONObject systemJson = json.getJSONObject("systemVariables");
				SystemVariables sysVars = new SystemVariables();

				sysVars.parseJson(systemJson);
				AppConfig.getInstance().setSystemVariables(sysVars);
			}

			if (!json.isNull("fundSources")) {
				JSONArray fundSourcesJson = (JSONArray) json.get("fundSources");

				List<FundSource> fundSources = new ArrayList<FundSource>(
						fundSourcesJson.length());

				for (int i = 0; i < fundSourcesJson.length(); i++) {
					String fundSourcetype;

					fundSourcetype = fundSourcesJson.getJSONObject(i)
							.getString("fundSourceType");
					// valueOf throws IllegalArgumentException for an unknown type name. The
					// JSONException handler does not catch it, so it aborts the whole parse.
					FundSourceType type = FundSourceType.valueOf(fundSourcetype);

					FundSource fs = null;
					switch (type) {
					case CreditCard:
						fs = new CreditCardFundSource();
						break;
					case PayPal:
						fs = new PayPalFundSource();
						fs.setStatus(ApprovalStatus.APPROVED);
						break;
					// Any other type gets no object and is skipped, so the list can be shorter
					// than the JSON array.
					default:
						break;
					}

					if (fs == null) {
						continue;
					}

					// Status is set before parseJson; the parseJson methods of FundSource,
					// CreditCardFundSource and PayPalFundSource do not change it.
					fs.setStatus(ApprovalStatus.APPROVED);
					fs.parseJson(fundSourcesJson.getJSONObject(i));
					fundSources.add(fs);
				}

				// Replaces the stored fund sources even when none were kept; for example, an array
				// holding only skipped types stores an empty list.
				AppConfig.getInstance().setFundSources(fundSources);
				AppConfig.getInstance().put("REMEMBER_USER_DETAILS",
						true);
				// True whenever the key is present, including for an empty array.
				hasFundSources = true;
			}

			if (!json.isNull("symmetricKey")) {
				String key = json.getString("symmetricKey");
				DeviceSignature.writeProperty(this.context,
						DeviceSignature.symmetricKeyName,
						"SYMMETRIC_KEY", key);
			}

		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}

		// Reached only after a successful parse; any exception leaves IS_FIRST_TIME unchanged.
		AppConfig.getInstance().put("IS_FIRST_TIME", false);
		

		return hasFundSources;
	}

	@Override
	protected String getCommand() {
		return "initSecondMerchantFirstTime";
	}

	@Override
	public Object execute() throws LibraryException {
		return parseResponse();
	}
}
