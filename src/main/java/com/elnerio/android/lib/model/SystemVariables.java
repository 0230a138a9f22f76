/*
 * A string map of server settings filled from a JSON object; values are looked up by key and read
 * as text.
 */
package com.elnerio.android.lib.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemVariables {
	private Map<String, String> values = new HashMap<String, String>();

	public void parseJson(JSONObject json) throws JSONException {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// getString turns numbers and booleans into text. A repeated parse adds keys and
			// overwrites existing ones instead of replacing the whole map.
			values.put(key, json.getString(key));
		}
	}

	/**
	 * @return the value, or null when the server sent none.
	 */
	public String getValue(String key) {
		return values.get(key);
	}
}
