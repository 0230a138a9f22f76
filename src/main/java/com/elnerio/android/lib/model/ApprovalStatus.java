/*
 * Approval states of a fund source; PaymentTask sets APPROVED on the selected source after a
 * successful payment.
 */
package com.elnerio.android.lib.model;

public enum ApprovalStatus {
	PENDING, APPROVED, INACTIVE
}
