/*
 * Tests the two alternative payment types reached from the first-time card form. For PayPal, the
 * checkout starts PayPalActivity for a result and reacts to its result code. For carrier billing,
 * the payment goes out as an SMS and is then confirmed by a status request. Results are delivered
 * by hand through the Robolectric shadow's receiveResult, and the selected fund source's approval
 * status in AppConfig records each outcome.
 */
package com.elnerio.android.lib.cardinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.ApprovalStatus;
import com.elnerio.android.lib.model.FundSource;
import com.paypal.android.MEP.PayPalActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/** PayPal and carrier billing, from the payment types the first-time card form leads to. */
public class PayPalAndCarrierTest extends CheckoutHarness {

	/** A first-time checkout on a SIM of this operator; the card form's "other payment method" button. */
	private PaymentTypeScreen paymentTypes(String operator) {
		// Sets the SIM operator name before launching, so the payment types screen is built with
		// this value.
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperatorName(operator);
		launch();
		click(waitFor(CardDetailsView.class), 23);
		return waitFor(PaymentTypeScreen.class);
	}

	/** PayPal chosen: the server's preapproval key goes to the PayPal screen, started with code 1. */
	private IntentForResult startPayPal() throws Exception {
		// Choosing PayPal makes the checkout register the user for PayPal with the server and then
		// start PayPalActivity for a result.
		click(paymentTypes(""), 91);
		IntentForResult started = null;
		// the queue also holds the donation's start of the checkout
		for (int i = 0; i < 1000 && (started == null || !started.intent.getComponent().getClassName().equals(PayPalActivity.class.getName())); i++) {
			// Drains started activities until one targets PayPalActivity, idling and sleeping 10
			// ms per round for up to 1000 rounds so the server round trip can finish.
			idle();
			started = shadowOf(activity).getNextStartedActivityForResult();
			Thread.sleep(10);
		}
		assertEquals(1, started.requestCode);
		// The preapproval key from the server is passed to PayPal as an extra, and only its PA-
		// prefix is checked.
		assertTrue(started.intent.getStringExtra("preapprovalKey").startsWith("PA-"));
		// No payment has happened yet: only the init and the PayPal registration reached the
		// server.
		assertEquals(List.of("init", "addUserAndPayPal"), server.commands());
		return started;
	}

	private static ApprovalStatus status() {
		// Reads the approval status of the fund source the checkout stored as selected in the
		// AppConfig singleton.
		return ((FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE")).getStatus();
	}

	@Test
	public void payPalApprovedOpensThePaymentScreen() throws Exception {
		IntentForResult started = startPayPal();
		PayPalActivity.approve = true;
		// With approve set, the PayPal activity built from the started intent sets a result code,
		// which is relayed to the checkout. The source then ends PENDING rather than paid.
		Activity paypal = Robolectric.buildActivity(PayPalActivity.class, started.intent).setup().get();
		shadowOf(activity).receiveResult(started.intent, shadowOf(paypal).getResultCode(), null);
		waitFor(PaymentScreen.class);
		assertEquals(ApprovalStatus.PENDING, status());
	}

	@Test
	public void payPalCancelledOrFailedLeavesTheSourceInactive() throws Exception {
		IntentForResult started = startPayPal();
		// A cancelled result returns to the payment types. Result code 2 with an error-message
		// extra shows that message after a PayPal: prefix. Both leave the source INACTIVE.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		waitFor(PaymentTypeScreen.class);
		assertEquals(ApprovalStatus.INACTIVE, status());
		shadowOf(activity).receiveResult(started.intent, 2, new Intent().putExtra("com.paypal.android.ERROR_MESSAGE", "Refused"));
		assertTrue(text(waitFor(HelpDialog.class)).contains("PayPal: Refused"));
		assertEquals(ApprovalStatus.INACTIVE, status());
	}

	@Test
	public void payPalWithoutAKeyShowsTheErrorAndClearsTheChoice() {
		PaymentTypeScreen types = paymentTypes("");
		// The server is stopped before PayPal is chosen, so no preapproval key arrives. The error
		// dialog shows and the group is left with no checked button, which RadioGroup reports as
		// -1.
		server.stop();
		click(types, 91);
		assertTrue(text(waitFor(HelpDialog.class)).contains(str(R.string.paypal_init_error)));
		assertEquals(-1, types.paymentTypeGroup.getCheckedRadioButtonId());
	}

	@Test
	public void carrierBillingSendsTheSmsThenAsksTheStatus() {
		click(paymentTypes("Movistar"), 92);
		PaymentScreen screen = waitFor(PaymentScreen.class);
		assertTrue(text(screen).contains("Movistar"));
		server.setPaying(true);
		pay(screen);
		waitFor(ThankYouScreen.class);
		// After a successful carrier payment, the last SMS sent is compared with the last server
		// request, the status query.
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		List<Map<String, String>> requests = server.requests();
		Map<String, String> status = requests.get(requests.size() - 1);
		assertEquals("getPaymentStatusForCarrierBilling", status.get("cmd"));
		assertEquals(server.smsNumber, sms.getDestinationAddress());
		// The SMS goes to the server-given number. Its text is the keyword, a space, then udid,
		// device signature and transaction GUID joined by ||, the same values the status request
		// carried.
		assertEquals(server.smsKeyword + " " + status.get("udid") + "||" + status.get("deviceSignature") + "||"
				+ status.get("trxGUID"), sms.getText());
		assertEquals(server.lastPaymentId(), resultIntent().getStringExtra(CheckoutActivity.ZOOZ_TRX_ID));
	}
}
