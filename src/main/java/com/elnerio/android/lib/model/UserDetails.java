/*
 * Collects user details from a host app's Bundle extras and from server JSON into typed fields,
 * plus a string attribute map that addToPairs turns into request parameters. The Bundle
 * constructor runs loadAttribute over a fixed list of extra names, each mapped to an attribute
 * key. Several names map to the same key, so the order of the calls decides the result. When an
 * email or phone extra is missing, the device's first Google account or its line-one number fills
 * the map instead.
 */
package com.elnerio.android.lib.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.JsonUtils;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserDetails implements Serializable {
	private String userIdNumber;

	private String firstName;
	private String lastName;
	private String phoneNumber;
	private int mobileDeviceId;
	private int userId;
	private String email;

	/**
	 * Raw map from attribute key to String value; addToPairs casts every value to String.
	 */
	private Map attributes = new HashMap();
	private Context context;
	private Bundle extras = null;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public UserDetails(Context context) {
		this.context = context;
	}

	/**
	 * extras must be non-null, because each loadAttribute call reads from it.
	 */
	public UserDetails(Bundle extras, Context context) {
		this(context);
		this.extras = extras;

		loadAttribute("com.elnerio.android.lib.USER_EXTRA_ATTRIBUTE", "userExtra");
		loadAttribute("com.elnerio.android.lib.BILLING_ADDRESS_COUNTRY_ATTRIBUTE",
				"billing.country");
		loadAttribute("com.elnerio.android.lib.BILLING_ADDRESS_STATE_ATTRIBUTE",
				"billing.state");
		loadAttribute("com.elnerio.android.lib.BILLING_ADDRESS_CITY_ATTRIBUTE",
				"billing.city");
		loadAttribute("com.elnerio.android.lib.BILLING_ADDRESS_STREET_ATTRIBUTE",
				"billing.street");
		loadAttribute("com.elnerio.android.lib.BILLING_ADDRESS_ZIP_ATTRIBUTE",
				"billing.zip");

		// Get shipping address attributes
		loadAttribute("com.elnerio.android.lib.SHIPPING_ADDRESS_COUNTRY_ATTRIBUTE",
				"shipping.country");
		loadAttribute("com.elnerio.android.lib.SHIPPING_ADDRESS_STATE_ATTRIBUTE",
				"shipping.state");
		loadAttribute("com.elnerio.android.lib.SHIPPING_ADDRESS_CITY_ATTRIBUTE",
				"shipping.city");
		loadAttribute("com.elnerio.android.lib.SHIPPING_ADDRESS_STREET_ATTRIBUTE",
				"shipping.street");
		loadAttribute("com.elnerio.android.lib.SHIPPING_ADDRESS_ZIP_ATTRIBUTE",
				"shipping.zip");

		loadAttribute("com.elnerio.android.lib.FIRST_NAME_ATTRIBUTE", "firstName");
		loadAttribute("com.elnerio.android.lib.LAST_NAME_ATTRIBUTE", "lastName");
		loadAttribute("com.elnerio.android.lib.PHONE_NUMBER_ATTRIBUTE",
				"phoneNumber");
		loadAttribute("com.elnerio.android.lib.EMAIL_ADDRESS_ATTRIBUTE", "email");
		loadAttribute("com.elnerio.android.lib.ADDRESS_ZIP_ATTRIBUTE", "addressZip");

		// Attribute names without the _ATTRIBUTE suffix
		loadAttribute("com.elnerio.android.lib.USER_EXTRA", "userExtra");
		loadAttribute("com.elnerio.android.lib.ADDRESS_COUNTRY", "shipping.country");
		loadAttribute("com.elnerio.android.lib.ADDRESS_STATE", "shipping.state");
		loadAttribute("com.elnerio.android.lib.ADDRESS_CITY", "shipping.city");
		loadAttribute("com.elnerio.android.lib.ADDRESS_STREET", "shipping.street");

		loadAttribute("com.elnerio.android.lib.FIRST_NAME", "firstName");
		loadAttribute("com.elnerio.android.lib.LAST_NAME", "lastName");
		loadAttribute("com.elnerio.android.lib.PHONE_NUMBER", "phoneNumber");
		loadAttribute("com.elnerio.android.lib.EMAIL_ADDRESS", "email");
		loadAttribute("com.elnerio.android.lib.ADDRESS_ZIP", "addressZip");
	}

	/**
	 * A field takes the first non-null value among the extras mapped to it, because it is set only
	 * while still blank. The map takes the last value, because each put replaces the previous one.
	 * For example, FIRST_NAME_ATTRIBUTE "A" followed by FIRST_NAME "B" leaves the firstName field
	 * as "A" and the firstName attribute as "B".
	 */
	private void loadAttribute(String att, String key) {
		String value = extras.getString(att);
		if (value != null) {
			if ((key.equals("firstName")) && (StringUtils.isBlank(firstName))) {
				firstName = value;
			} else if ((key.equals("lastName")) && (StringUtils.isBlank(lastName))) {
				lastName = value;
			} else if ((key.equals("phoneNumber")) && (StringUtils.isBlank(phoneNumber))) {
				phoneNumber = value;
			} else if ((key.equals("email")) && (StringUtils.isBlank(email))) {
				email = value;
			}
			attributes.put(key, value);
		} else {
			// The fallback fills only the map, not the email field, so a later extra for the same
			// key still overwrites it.
			if (key.equals("email") && StringUtils.isBlank(email)) {
				try {
					AccountManager accountManager = AccountManager
							.get(this.context);
					// Reading accounts needs a permission; a SecurityException leaves the key
					// unset.
					Account[] accounts = accountManager
							.getAccountsByType("com.google");
					if (accounts.length > 0) {
						String emailAddress = accounts[0].name;
						attributes.put(key, emailAddress);
					}
				} catch (SecurityException e) {
				}
			}

			if (key.equals("phoneNumber") && StringUtils.isBlank(phoneNumber)) {
				try {
					TelephonyManager telephonyManager = AppConfig
							.getInstance().getTelephonyManager();
					if (telephonyManager != null) {
						// getLine1Number can return null, in which case nothing is stored.
						String phoneNumber = telephonyManager.getLine1Number();
						if (phoneNumber != null) {
							attributes.put(key, phoneNumber);
						}
					}
				} catch (SecurityException e) {
				}
			}
		}
	}

	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Appends one pair per attribute to the given list, in HashMap iteration order rather than
	 * insertion order.
	 */
	public void addToPairs(List pairs) {
		Iterator keys = attributes.keySet().iterator();
		String key;

		while (keys.hasNext()) {
			key = (String) keys.next();
			pairs.add(new BasicNameValuePair(key, (String) attributes.get(key)));
		}
	}

	public void parseJson(JSONObject json) throws LibraryException {
		try {
			json = JsonUtils.getResponseData(json);

			// Server values overwrite both the field and the map, unlike loadAttribute, which
			// keeps an earlier field value.
			if (!json.isNull("firstName")) {
				firstName = json.getString("firstName");
				attributes.put("firstName", firstName);
			}

			if (!json.isNull("lastName")) {
				lastName = json.getString("lastName");
				attributes.put("lastName", lastName);
			}

			if (!json.isNull("phoneNumber")) {
				phoneNumber = json.getString("phoneNumber");
				attributes.put("phoneNumber", phoneNumber);
			}

			if (!json.isNull("mobileDeviceId")) {
				mobileDeviceId = json.getInt("mobileDeviceId");
			}

			if (!json.isNull("userIdNumber")) {
				userIdNumber = json.getString("userIdNumber");
				// The ID number is stored under the "userId" key, not "userIdNumber".
				attributes.put("userId", userIdNumber);
			}
			
			// Read from "emailAddress" but stored under the "email" key that the extras also use.
			if (!json.isNull("emailAddress")) {
				email = json.getString("emailAddress");
				attributes.put("email", email);
			}

		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
	}

	public String getUserIdNumber() {
		return userIdNumber;
	}
}
