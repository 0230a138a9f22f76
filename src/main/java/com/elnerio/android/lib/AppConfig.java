/*
 * Holds one process-wide checkout state that the screens and tasks read and write. It has two
 * parts: a string-keyed map of loose values such as "SELECTED_FUND_SOURCE", "PAY_AMOUNT" and
 * "IS_PIN_REQUIRED", read through casting getters, and typed model fields set from server data.
 * The instance is created by the first getInstance call and is never replaced. clear, which
 * AppController.exit calls, resets its contents so the next checkout starts from empty. getUdid
 * works out the device id once and caches it until clear.
 */
package com.elnerio.android.lib;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elnerio.android.lib.model.CardType;
import com.elnerio.android.lib.model.CarrierBillingFundSource;
import com.elnerio.android.lib.model.FundSource;
import com.elnerio.android.lib.model.PayPalFundSource;
import com.elnerio.android.lib.model.PointOfSale;
import com.elnerio.android.lib.model.SystemVariables;
import com.elnerio.android.lib.model.TrxItems;
import com.elnerio.android.lib.model.UserAccount;
import com.elnerio.android.lib.model.UserDetails;
import com.elnerio.android.lib.util.DeviceSignature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Key/value store of the checkout state plus the models received from the server. It outlives
 * the activity, so AppController.exit clears it.
 */
public final class AppConfig {

	/**
	 * Created by the first getInstance call and kept for the life of the process; clear resets the
	 * contents, never the instance.
	 */
	private static AppConfig instance = null;

	/**
	 * The typed getters cast what they read, so a key must always hold one type; a Double stored
	 * under a boolean key throws ClassCastException.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();
	/**
	 * Only getTelephonyManager reads this, so setActivity must run before that call.
	 */
	private Activity activity;
	/**
	 * Cache filled by getUdid; null means not yet computed.
	 */
	private String udid;
	private UserDetails userDetails;
	private TrxItems trxItems;
	private PointOfSale pointOfSale;
	private UserAccount userAccount;
	/**
	 * Starts as an empty object rather than null, so callers can read it without a null check;
	 * clear restores a fresh one.
	 */
	private SystemVariables systemVariables = new SystemVariables();
	/**
	 * Starts as an empty list, so AppController.start and FundSourceDialog can iterate it before
	 * any server data arrives.
	 */
	private List<FundSource> fundSources = new ArrayList<FundSource>();
	private CarrierBillingFundSource carrierBillingFundSource;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Object get(String key) {
		return values.get(key);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	/**
	 * An absent key reads as false.
	 */
	public boolean getBoolean(String key) {
		Boolean value = (Boolean) values.get(key);
		// Null-safe unboxing: an absent key and a stored Boolean.FALSE both give false.
		return value != null && value;
	}

	/**
	 * An absent key reads as 0.
	 */
	public double getDouble(String key) {
		Double value = (Double) values.get(key);
		// An absent key gives 0.0; a value stored as Integer would fail the cast above, so amounts
		// must be stored as Double.
		return value == null ? 0 : value;
	}

	public boolean isRightToLeft() {
		String lang = Locale.getDefault().getLanguage();
		// Java's Locale reports Hebrew as "iw", so both that code and "he" are checked, together
		// with Arabic.
		return lang.equals("iw") || lang.equals("he") || lang.equals("ar");
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public TrxItems getTrxItems() {
		return trxItems;
	}

	public void setTrxItems(TrxItems trxItems) {
		this.trxItems = trxItems;
	}

	public PointOfSale getPointOfSale() {
		return pointOfSale;
	}

	public void setPointOfSale(PointOfSale pointOfSale) {
		this.pointOfSale = pointOfSale;
	}

	public UserAccount getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(UserAccount userAccount) {
		this.userAccount = userAccount;
	}

	public SystemVariables getSystemVariables() {
		return systemVariables;
	}

	public void setSystemVariables(SystemVariables systemVariables) {
		this.systemVariables = systemVariables;
	}

	public List<FundSource> getFundSources() {
		return fundSources;
	}

	public void setFundSources(List<FundSource> fundSources) {
		this.fundSources = fundSources;
	}

	public CarrierBillingFundSource getCarrierBillingFundSource() {
		return carrierBillingFundSource;
	}

	public void setCarrierBillingFundSource(CarrierBillingFundSource carrierBillingFundSource) {
		this.carrierBillingFundSource = carrierBillingFundSource;
	}

	/**
	 * The first saved PayPal fund source, or null.
	 */
	public PayPalFundSource getPayPalAccount() {
		// Follows list order, so when several PayPal sources exist the earliest wins; an empty
		// list gives null.
		for (FundSource fundSource : fundSources) {
			if (fundSource instanceof PayPalFundSource) {
				return (PayPalFundSource) fundSource;
			}
		}
		return null;
	}

	/**
	 * Every type is accepted while the point of sale or its list is unknown.
	 */
	public boolean isCardTypeAccepted(CardType type) {
		// With no point of sale, or no list on it, the check passes rather than blocking every
		// card.
		if (pointOfSale == null || pointOfSale.getAcceptableFundTypes() == null) {
			return true;
		}
		return pointOfSale.getAcceptableFundTypes().contains(type);
	}

	/**
	 * The IMEI when the device gives one; otherwise 15 random digits kept in a private file.
	 */
	public String getUdid(Context context) {
		// Computed once and cached, so later calls skip the telephony lookup until clear empties
		// the cache.
		if (udid == null) {
			try {
				udid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				udid = null;
			}
			// "0+" matches ids made only of zeros, such as "000000000000000", so they are replaced
			// the same way as a missing id.
			if (udid == null || udid.matches("0+")) {
				udid = DeviceSignature.getEmulatorUdid(context);
			}
		}
		return udid;
	}

	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Forgets the stored values and models of the finished checkout.
	 */
	public void clear() {
		// Every field is reset, including the cached udid, so nothing from the finished checkout
		// reaches the next one.
		values.clear();
		udid = null;
		userDetails = null;
		trxItems = null;
		pointOfSale = null;
		userAccount = null;
		// Fresh empty objects rather than null keep getSystemVariables and getFundSources non-null
		// after a clear.
		systemVariables = new SystemVariables();
		fundSources = new ArrayList<FundSource>();
		carrierBillingFundSource = null;
	}
}
