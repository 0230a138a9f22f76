package com.elnerio.android.lib.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The transaction number and items a merchant app passes in as an extra.
 */
public class TrxItems implements Serializable {
	/**
	 * Keep this id while the fields stay compatible; a new id rejects extras serialized with the
	 * old one.
	 */
	private static final long serialVersionUID = 1L;

	private String trxNum;
	private ArrayList<String> items = new ArrayList<String>();

	public String getTrxNum() {
		return trxNum;
	}

	public void setTrxNum(String trxNum) {
		this.trxNum = trxNum;
	}

	/**
	 * @return the items as a JSON array, "[]" when there are none.
	 */
	public String getTrxItemsString() {
		return new JSONArray(items).toString();
	}
}
