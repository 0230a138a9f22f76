/*
 * PayPal fund source with an optional preapproval key. Fixed PayPal drawables serve as its icons,
 * and equality needs both the key and the id to match.
 */
package com.elnerio.android.lib.model;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayPalFundSource extends FundSource {
	private String preapprovalKey;

	public void setPreapprovalKey(String preapprovalKey) {
		this.preapprovalKey = preapprovalKey;
	}

	@Override
	public void parseJson(JSONObject json) throws LibraryException {
		// The id is read from the object as passed, before the object is unwrapped below.
		super.parseJson(json);

		try {
			// The preapproval key is read from the response data inside the object, not from its
			// top level.
			json = JsonUtils.getResponseData(json);

			if (!json.isNull("preapprovalKey")) {
				preapprovalKey = json.getString("preapprovalKey");
			}
		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
	}

	@Override
	public int getSmallIcon() {
		return R.drawable.cards_paypal_s;
	}

	@Override
	public int getLargeIcon() {
		return R.drawable.cards_paypal_l;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PayPalFundSource)) {
			return false;
		}

		// hashCode is inherited from FundSource and uses only the id, which equal objects share.
		return (preapprovalKey == null ? ((PayPalFundSource) obj).preapprovalKey == null : preapprovalKey.equals(((PayPalFundSource) obj).preapprovalKey))
				&& ((PayPalFundSource) obj).getFundSourceId() == getFundSourceId();
	}
}
