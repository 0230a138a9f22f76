/*
 * Reads the account type from the response data of a server JSON object; the field stays null when
 * it is absent or null there.
 */
package com.elnerio.android.lib.model;

import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserAccount {
	private String accountType;

	public String getAccountType() {
		return accountType;
	}

	public void parseJson(JSONObject json) throws LibraryException {
		try {
			json = JsonUtils.getResponseData(json);

			if (!json.isNull("accountType")) {
				accountType = json.getString("accountType");
			}
		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
	}
}
