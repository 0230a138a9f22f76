package com.elnerio.android.lib.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	/**
	 * The ResponseObject of a server response; any other object is returned as it is.
	 */
	public static JSONObject getResponseData(JSONObject json) throws JSONException {
		// optJSONObject gives null when the key is missing or not an object, so this never throws.
		JSONObject data = json.optJSONObject("ResponseObject");
		return data != null ? data : json;
	}
}
