/*
 * Base for the fund source types. It keeps the numeric id and approval status, reads the id from
 * JSON and defines identity by id. Subclasses supply icon resource ids and extend parseJson,
 * calling this one first.
 */
package com.elnerio.android.lib.model;

import com.elnerio.android.lib.util.LibraryException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FundSource implements Serializable {
	private int fundSourceId;

	/**
	 * New sources start as PENDING until a caller sets another status, as the init request does
	 * with APPROVED.
	 */
	private ApprovalStatus status = ApprovalStatus.PENDING;

	public abstract int getSmallIcon();

	public abstract int getLargeIcon();

	public final void setFundSourceId(int fundSourceId) {
		this.fundSourceId = fundSourceId;
	}

	public final void setStatus(ApprovalStatus status) {
		this.status = status;
	}

	public final ApprovalStatus getStatus() {
		return status;
	}

	public final int getFundSourceId() {
		return fundSourceId;
	}

	public void parseJson(JSONObject json) throws LibraryException {
		try {
			if (!json.isNull("fundSourceId")) {
				// An absent or null id leaves the current value unchanged, which is 0 by default.
				fundSourceId = json.getInt("fundSourceId");
			}
		} catch (JSONException e) {
			throw new LibraryException(e.getMessage());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FundSource)) {
			return false;
		}

		FundSource fundSource = (FundSource) obj;

		// Any two FundSource objects with the same id are equal here, whatever their subclass,
		// unless the subclass overrides equals.
		return fundSourceId == fundSource.fundSourceId;
	}

	@Override
	public int hashCode() {
		return fundSourceId;
	}
}
