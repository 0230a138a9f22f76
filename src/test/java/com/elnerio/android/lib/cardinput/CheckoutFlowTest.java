/*
 * Drives the checkout end to end under Robolectric through the shared harness. Each test launches
 * CheckoutActivity with a donation intent, waits for the dialog-based screens and acts on them. It
 * then checks both what a screen shows and, in order, the command names the test payment server
 * recorded. Server behaviour is set per test through fundTypes and setPaying, and device state
 * through the stored private and symmetric keys. server.commands() accumulates across launches
 * within one test, so assertions on the whole list reflect every launch so far.
 */
package com.elnerio.android.lib.cardinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.model.CardType;
import com.elnerio.android.lib.model.SavedCreditCard;
import com.elnerio.android.lib.util.DeviceSignature;
import com.elnerio.android.lib.util.ExternalPreferences;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.widget.datepicker.ExpiryDatePickerDialog;
import com.elnerio.stub.PaymentServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The checkout, started as DonationActivity starts it, against the payment server stand-in. */
public class CheckoutFlowTest extends CheckoutHarness {

	/** Each bad input shows only its error and sets RESULT_CANCELED, code 1 and the message; good input runs init. */
	@Test
	public void startChecks() {
		// Each intent comes from a real DonationActivity click and then gets exactly one fault: a
		// removed app key, a removed currency code, or a negative amount. The negative amount is
		// reported with the same missing-parameter text as an absent one.
		Intent[] bad = { donation(1), donation(2), donation(3) };
		bad[0].removeExtra(CheckoutActivity.APP_KEY);
		bad[1].removeExtra(CheckoutActivity.CURRENCY_CODE);
		bad[2].putExtra(CheckoutActivity.PAY_AMOUNT, -3.0);
		String[] missing = { "APP_KEY", "CURRENCY_CODE", "PAY_AMOUNT" };
		for (int i = 0; i < 3; i++) {
			launch(bad[i]);
			// settle waits out any progress dialog, so the dialog it returns is whatever
			// validation left showing.
			HelpDialog error = (HelpDialog) settle();
			assertTrue(text(error).contains("Missing required parameter - " + missing[i]));
			assertEquals(Activity.RESULT_CANCELED, resultCode());
			// Error code 1 and the same message reach the caller through the result intent, which
			// is already set before the user closes the dialog.
			assertEquals(1, resultIntent().getIntExtra(CheckoutActivity.ZOOZ_ERROR_CODE, 0));
			assertEquals("Missing required parameter - " + missing[i], resultIntent().getStringExtra(CheckoutActivity.ZOOZ_ERROR_MSG));
			click(error, str(R.string.close));
			assertTrue(activity.isFinishing());
		}
		// Rejected starts never reach the server, so the list is still empty after all three.
		assertTrue(server.commands().isEmpty());
		// A valid intent sends exactly one request, the plain init, before the card form appears.
		launch();
		waitFor(CardDetailsView.class);
		assertEquals(Arrays.asList("init"), server.commands());
	}

	/** Init, and a saved card: first time, returning device, second merchant. */
	@Test
	public void initPaths() {
		// A paid first purchase closed with remember-me left on, which makes the device a
		// returning one for the next launch.
		click(payWithNewCard(), str(R.string.close));
		assertEquals(Arrays.asList("init", "addUserAndCreditCardAndPay"), server.commands());
		// On the second launch init leads straight to the payment screen with the saved card's
		// last four digits, and paying sends doPay rather than a registration command.
		launch();
		PaymentScreen screen = waitFor(PaymentScreen.class);
		assertEquals("init", last());
		assertTrue(text(screen).contains("**** 1111"));
		pay(screen);
		waitFor(ThankYouScreen.class);
		assertEquals("doPay", last());
		assertEquals(server.lastPaymentId(), resultIntent().getStringExtra(CheckoutActivity.ZOOZ_TRX_ID));
		click(latest(), str(R.string.close));

		// Deleting the symmetric key file makes the next init use the second-merchant command. The
		// saved card still shows, and a new symmetric key is stored afterwards.
		DeviceSignature.deleteStoredFile(app(), DeviceSignature.symmetricKeyName);
		launch();
		assertTrue(text(waitFor(PaymentScreen.class)).contains("**** 1111"));
		assertEquals("initSecondMerchantFirstTime", last());
		assertNotNull(DeviceSignature.readProperty(app(), DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY"));
	}

	/** A refused second-merchant or returning init registers again from scratch; a failed first-time init shows the error. */
	@Test
	public void initFallbacks() throws Exception {
		// A private key the server never issued makes the second-merchant init fail. The checkout
		// then falls back to a plain init and lands on the card form, where Back finishes the
		// activity.
		ExternalPreferences.writeProperty("PRIVATE_KEY", "unknown");
		launch();
		back(waitFor(CardDetailsView.class));
		assertEquals(Arrays.asList("initSecondMerchantFirstTime", "init"), server.commands());
		assertTrue(activity.isFinishing());

		// A symmetric key written straight into the file, not received from the server, makes the
		// returning init fail as well. Two init requests are added, the refused one and one from
		// scratch, and the stored key is removed.
		DeviceSignature.writeProperty(app(), DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY", "AAAAAAAAAAAAAAAAAAAAAA==");
		launch();
		back(waitFor(CardDetailsView.class));
		assertEquals(Arrays.asList("initSecondMerchantFirstTime", "init", "init", "init"), server.commands());
		assertNull(DeviceSignature.readProperty(app(), DeviceSignature.symmetricKeyName, "SYMMETRIC_KEY"));

		// With the private key overwritten again and the server stopped, even the first-time init
		// cannot complete. This is reported like a bad start parameter: a cancelled result, code
		// 1, and the result's message also shown in the dialog.
		ExternalPreferences.writeProperty("PRIVATE_KEY", "");
		server.stop();
		launch();
		HelpDialog error = waitFor(HelpDialog.class);
		assertEquals(Activity.RESULT_CANCELED, resultCode());
		assertEquals(1, resultIntent().getIntExtra(CheckoutActivity.ZOOZ_ERROR_CODE, 0));
		assertTrue(text(error).contains(resultIntent().getStringExtra(CheckoutActivity.ZOOZ_ERROR_MSG)));
		click(error, str(R.string.close));
		assertTrue(activity.isFinishing());
	}

	/** A first-time user reaches the payment types through "other payment method": PayPal and the carrier, no card. */
	@Test
	public void paymentTypes() {
		// The SIM operator name set on the shadow phone becomes the carrier option's label,
		// followed by a space.
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperatorName("Movistar");
		launch();
		click(waitFor(CardDetailsView.class), str(R.string.other_payment_method));
		// Exactly two options, in layout order: PayPal, then the carrier.
		assertEquals(Arrays.asList(str(R.string.add_paypal), "Movistar "), labels(waitFor(PaymentTypeScreen.class)));
		// Back from the types returns to the card form, which still offers the button, and the
		// second Back closes it.
		back(latest());
		assertTrue(text(waitFor(CardDetailsView.class)).contains(str(R.string.other_payment_method)));
		back(latest());

		// Without PayPal (the caller's flag) the card form offers no other method.
		Intent noPayPal = donation(1).putExtra(CheckoutActivity.IS_PAYPAL_ACCEPTED, false);
		launch(noPayPal);
		// The button is absent even though the SIM operator set above still applies within this
		// test.
		assertFalse(text(waitFor(CardDetailsView.class)).contains(str(R.string.other_payment_method)));
	}

	/** Card form: type and logo, a type the point of sale refuses, the validation messages, the expiry picker, the CVV help, Next. */
	@Test
	public void cardForm() {
		// Only these two brands are accepted by the point of sale, so any other brand is refused
		// as soon as the number identifies it.
		server.fundTypes = "VISA,AmericanExpress";
		launch();
		CardDetailsView form = waitFor(CardDetailsView.class);
		// Four digits are enough to detect American Express. The logo, which is the second child
		// of the number field's parent layout, switches to that brand's bitmap.
		form.cardNumberField.setText("3782");
		assertEquals(CardType.AmericanExpress, form.detectCardType("3782"));
		ImageView logo = (ImageView) ((ViewGroup) form.cardNumberField.getParent()).getChildAt(1);
		assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap().sameAs(ResourceUtil.getBitmap(CardType.AmericanExpress.getDrawableId())));
		// A full MasterCard number, a brand outside fundTypes, raises the not-accepted dialog
		// while it is typed, without Next being pressed.
		form.cardNumberField.setText("5555555555554444");
		HelpDialog refused = waitFor(HelpDialog.class);
		assertTrue(text(refused).contains("MasterCard " + str(R.string.not_accepted)));
		refused.dismiss();

		// One expected message per fault, checked in this order. Each pass refills the whole form,
		// so only one field is wrong at a time.
		String[] messages = { str(R.string.invalid_credit_card), str(R.string.expiration_missing),
				str(R.string.cvv_wrong_prefix) + 3 + str(R.string.cvv_wrong_suffix), str(R.string.zip_missing) };
		for (int i = 0; i < messages.length; i++) {
			// Faults by index: 0 changes the last digit of the valid test number, 2 gives a
			// two-digit CVV where three are required (the 3 in the expected text), and 3 leaves
			// the zip empty. Fault 1 is made below by clearing the expiry.
			fillCard(form, i == 0 ? "4111111111111112" : "4111111111111111", 12, 2030, i == 2 ? "12" : "123", i == 3 ? "" : "28001");
			// An invalid number already shows a dialog when entered. It is dismissed so that the
			// dialog checked after Next is the one Next produced.
			if (i == 0) {
				waitFor(HelpDialog.class).dismiss();
			}
			if (i == 1) {
				form.expirationField.setText("");
			}
			next(form);
			HelpDialog message = waitFor(HelpDialog.class);
			assertTrue(messages[i] + " in " + text(message), text(message).contains(messages[i]));
			message.dismiss();
		}

		// A touch-down on the expiry field opens the picker, and OK keeps its initial value, the
		// current month and year.
		form.expirationField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		click(waitFor(ExpiryDatePickerDialog.class), activity.getString(android.R.string.ok));
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based and the field does not pad, so month index 2 shows as 3, a
		// slash, then the four-digit year.
		assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR), form.expirationField.getText().toString());
		// Picking a date moves the focus on to the CVV field.
		assertTrue(form.cvvField.hasFocus());

		// The view with id 21 opens the help dialog whose title and body are checked below.
		click(form, 21);
		HelpDialog help = waitFor(HelpDialog.class);
		assertTrue(text(help).contains(str(R.string.cvv_help_title)) && text(help).contains(str(R.string.cvv_help)));
		help.dismiss();

		// With the default valid card, Next leads to the payment screen. The card is stored as the
		// selected fund source in the AppConfig singleton: number as key, zip as description,
		// expiry as valid date.
		fillCard(form);
		next(form);
		assertTrue(text(waitFor(PaymentScreen.class)).contains("**** 1111"));
		SavedCreditCard card = (SavedCreditCard) AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		assertEquals("4111111111111111", card.getKey());
		assertEquals("28001", card.getDescription());
		Calendar valid = Calendar.getInstance();
		valid.setTime(card.getValidDate());
		assertEquals(2030, valid.get(Calendar.YEAR));
	}

	/** A valid card of a brand the rules do not know, which the point of sale accepts, goes on to payment. */
	@Test
	public void otherBrandCard() {
		// The unknown-brand number gets through only because the accepted types include Other, and
		// the screen then shows its last four digits.
		server.fundTypes = "VISA,Other";
		launch();
		CardDetailsView form = waitFor(CardDetailsView.class);
		fillCard(form, "9000000000000001", 12, 2030, "123", "28001");
		next(form);
		assertTrue(text(waitFor(PaymentScreen.class)).contains("**** 0001"));
	}

	/** Payment: unpaid, the stand-in's decline shows over the kept payment screen; paid, RESULT_OK with the ids, then thank you. */
	@Test
	public void newCardPayment() {
		// The server is not yet set to pay, so the first Pay is declined. The decline shows as a
		// dialog over a payment screen that stays open, and no OK result is set.
		PaymentScreen screen = newCardPaymentScreen();
		pay(screen);
		HelpDialog declined = waitFor(HelpDialog.class);
		assertTrue(text(declined).contains(PaymentServer.DECLINED));
		assertTrue(screen.isShowing());
		assertTrue(resultCode() != Activity.RESULT_OK);
		declined.dismiss();
		// After setPaying, Pay succeeds: RESULT_OK carries the server's payment id and a token id,
		// and the thank-you screen follows.
		server.setPaying(true);
		pay(screen);
		waitFor(ThankYouScreen.class);
		assertEquals(Activity.RESULT_OK, resultCode());
		assertEquals(server.lastPaymentId(), resultIntent().getStringExtra(CheckoutActivity.ZOOZ_TRX_ID));
		assertNotNull(resultIntent().getStringExtra(CheckoutActivity.ZOOZ_TOKEN_ID));
		// The last request holds the card exactly as sent; the 12/2030 expiry from fillCard goes
		// as 12-30, month then two-digit year.
		Map<String, String> sent = server.requests().get(server.requests().size() - 1);
		assertEquals(Arrays.asList("4111111111111111", "12-30", "123", "28001"),
				Arrays.asList(sent.get("cardNumber"), sent.get("expirationDate"), sent.get("cvvNumber"), sent.get("addressZip")));
	}

	/** The caller's email is sent, not the device's account. */
	@Test
	public void callersEmailIsSent() {
		// A device account exists, but the email the server receives is the one from the caller's
		// intent.
		shadowOf(AccountManager.get(app())).addAccount(new Account("device@example.com", "com.google"));
		server.setPaying(true);
		launch(donation(1).putExtra(CheckoutActivity.EMAIL_ADDRESS_ATTRIBUTE, "buyer@example.com"));
		CardDetailsView form = waitFor(CardDetailsView.class);
		fillCard(form);
		next(form);
		pay(waitFor(PaymentScreen.class));
		waitFor(ThankYouScreen.class);
		assertEquals("buyer@example.com", server.requests().get(server.requests().size() - 1).get("email"));
	}

	/** After payment: "enhance security" opens the pattern screen (back returns); close with remember-me kept exits at once. */
	@Test
	public void thankYouKeepsUser() {
		// Back on the pattern screen returns to the thank-you screen. Closing with remember-me
		// still checked sends no further request, so the payment command stays last and the result
		// stays OK.
		ThankYouScreen thanks = payWithNewCard();
		click(thanks, str(R.string.enhance_security_btn));
		back(waitFor(PatternDialog.class));
		click(waitFor(ThankYouScreen.class), str(R.string.close));
		assertTrue(activity.isFinishing());
		assertEquals("addUserAndCreditCardAndPay", last());
		assertEquals(Activity.RESULT_OK, resultCode());
	}

	/** After payment: unchecking remember-me sends rememberMe false, then exits. */
	@Test
	public void thankYouForgetsUser() {
		ThankYouScreen thanks = payWithNewCard();
		// The first visible check box is remember-me. Unchecking it makes Close send a rememberMe
		// request with false before the activity finishes.
		views(thanks, CheckBox.class).get(0).performClick();
		click(thanks, str(R.string.close));
		// Waits for the rememberMe request's progress dialog to clear before the commands are
		// read.
		settle();
		assertEquals("rememberMe", last());
		assertEquals("false", server.requests().get(server.requests().size() - 1).get("rememberUserDetails"));
		assertTrue(activity.isFinishing());
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Returns the most recent command name, and throws IndexOutOfBoundsException if the server has
	 * recorded none.
	 */
	private String last() {
		List<String> commands = server.commands();
		return commands.get(commands.size() - 1);
	}

	/**
	 * Returns the texts of the screen's visible radio buttons in layout order, as views() collects
	 * them depth first.
	 */
	private static List<String> labels(PaymentTypeScreen screen) {
		List<String> labels = new ArrayList<String>();
		for (RadioButton radio : views(screen, RadioButton.class)) {
			labels.add(radio.getText().toString());
		}
		return labels;
	}
}
