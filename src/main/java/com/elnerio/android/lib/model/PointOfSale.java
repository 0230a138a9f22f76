/*
 * Parses the point-of-sale part of the init response: ids, app name, fund target and accepted fund
 * types, then loads the cached logo. Parsing also writes shared state to AppConfig. It sets the
 * IS_PAYPAL_ACCEPTED flag, and it stores an approved CarrierBillingFundSource when the response
 * carries carrier billing and an operator name is configured. The context given to the constructor
 * is used only for the logo cache.
 */
package com.elnerio.android.lib.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.ImageUtils;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointOfSale {
	/**
	 * Raw List of CardType values. It stays null when the JSON has no "acceptablePOSFundTypes"
	 * key.
	 */
	private List acceptableFundTypes;
	private String posFundTarget;
	private int posId;
	private Bitmap logo;
	private String appName;
	@SuppressWarnings("unused")
	private int programId;
	private Context context;
	/**
	 * Zero until read from JSON. It is passed to the image cache along with the logo key.
	 */
	private long logoTimestamp;

	public PointOfSale(Context context) {
		this.context = context;
	}

	public int getPosId() {
		return posId;
	}

	public void parseJson(JSONObject json) throws LibraryException {
		try {
			json = JsonUtils.getResponseData(json);

			if (!json.isNull("programId")) {
				programId = json.getInt("programId");
			}

			if (!json.isNull("posId")) {
				posId = json.getInt("posId");
			}

			if (!json.isNull("appName")) {
				appName = json.getString("appName");
			}

			if (!json.isNull("acceptablePOSFundTypes")) {
				acceptableFundTypes = new ArrayList();
				String fundTypes = json.getString("acceptablePOSFundTypes");
				// Splits only on commas and does not trim, so "VISA, PayPal" yields " PayPal",
				// which matches nothing and is dropped.
				StringTokenizer st = new StringTokenizer(fundTypes, ",");
				// Reset first, so a true left by an earlier response does not survive when this
				// list lacks PayPal.
				AppConfig.getInstance().put("IS_PAYPAL_ACCEPTED", false);

				while (st.hasMoreTokens()) {
					String value = st.nextToken();

					if (value.equals("PayPal")) {
						AppConfig.getInstance().put("IS_PAYPAL_ACCEPTED", true);
						continue;
					} else if (value.equals(AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME"))) {
						continue;
					}

					CardType cardType = null;

					if (value.equals(CardType.AmericanExpress.name())) {
						cardType = CardType.AmericanExpress;
					} else if (value.equals(CardType.Diners.name())) {
						cardType = CardType.Diners;
					} else if (value.equals(CardType.Discover.name())) {
						cardType = CardType.Discover;
					} else if (value.equals(CardType.JCB.name())) {
						cardType = CardType.JCB;
					} else if (value.equals(CardType.MasterCard.name())
							|| value.equals("LeumiMasterCard")) {
						cardType = CardType.MasterCard;
					} else if (value.equals(CardType.VISA.name())
							|| value.equals("LeumiVisa")) {
						cardType = CardType.VISA;
					} else if (value.equals(CardType.Other.name())) {
						cardType = CardType.Other;
					}

					if (cardType != null) {
						acceptableFundTypes.add(cardType);
					}
				}
			}

			// Carrier billing is stored only when an operator name is configured, because the fund
			// source capitalizes that name while parsing.
			if (!json.isNull("carrierBilling")
					&& !StringUtils.isBlank(AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME"))) {
				CarrierBillingFundSource fs = new CarrierBillingFundSource();
				fs.parseJson((JSONObject) json.get("carrierBilling"));
				fs.setStatus(ApprovalStatus.APPROVED);
				AppConfig.getInstance().setCarrierBillingFundSource(fs);
			}

			if (!json.isNull("posFundTarget")) {
				posFundTarget = json.getString("posFundTarget");
			}

			if (!json.isNull("logoTimestamp")) {
				logoTimestamp = json.getLong("logoTimestamp");
			}

			// Runs even when "posId" was absent, in which case it requests the logo for id 0.
			logo = ImageUtils.loadCachedImage(context, "posSmallLogo", logoTimestamp, "?cmd=getPosSmallLogo&context=POS&posId=" + posId);
		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
	}

	public String getAppName() {
		return appName;
	}

	public List getAcceptableFundTypes() {
		return acceptableFundTypes;
	}

	public String getPosFundTarget() {
		return posFundTarget;
	}

	public Bitmap getLogo() {
		return logo;
	}
}
