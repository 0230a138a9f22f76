/*
 * Covers the steps that follow a paid first purchase: registering an unlock pattern, paying as a
 * returning device with a saved or a newly added card, and confirming a payment by redrawing the
 * pattern. Patterns are drawn by synthesizing touch events on a 3x3 cell grid through draw and
 * touch. until polls a condition while idling the main looper, because the pattern view and server
 * calls complete asynchronously. lastRequest picks the most recent request of one command, so
 * tests can compare the fields the server received.
 */
package com.elnerio.android.lib.cardinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.CryptoUtils;
import com.elnerio.android.lib.widget.pattern.PatternView;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Pattern screen, returning customer and PIN step: a device made a returning one by a paid first purchase. */
public class PatternAndSavedSourceTest extends CheckoutHarness {

	/** Top row, then the centre right cell. */
	private static final int[] PATTERN = { 0, 1, 2, 5 };

	/**
	 * Three cells are too short, and a full pattern followed by a different one is a mismatch that
	 * registers nothing. A further draw of the first full pattern registers it, sending the hash
	 * of the cell indices joined as digits, 0125.
	 */
	@Test
	public void patternIsRegisteredOnceDrawnTwiceAlike() {
		PatternDialog dialog = patternDialog();
		draw(dialog.patternView, 0, 1, 2);
		assertTrue(text(dialog).contains(str(R.string.pattern_short)));
		draw(dialog.patternView, PATTERN);
		draw(dialog.patternView, 0, 1, 2, 4);
		assertTrue(text(dialog).contains(str(R.string.incorrect_pattern_text)));
		assertFalse(server.commands().contains("addPinCodeToDevice"));
		draw(dialog.patternView, PATTERN);
		// The Finish button turns enabled asynchronously, so the test polls for it before reading
		// the request.
		until(dialog.finishButton::isEnabled);
		assertEquals(CryptoUtils.hash("0125"), lastRequest("addPinCodeToDevice").get("pinCode"));
		click(dialog, str(R.string.finish));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The returning device's fund-source dialog lists the saved card first, with a trailing space
	 * in its label. Picking it returns to the payment screen; adding a MasterCard there, accepted
	 * through fundTypes, pays with addCreditCardAndPay.
	 */
	@Test
	public void returningCustomerChoosesSavedSourceOrAddsCard() {
		server.fundTypes = "VISA,MasterCard";
		click(returningPaymentScreen(), 10);
		RadioButton saved = views(waitFor(FundSourceDialog.class), RadioButton.class).get(0);
		assertEquals("**** 1111 ", saved.getText().toString());
		saved.performClick();
		PaymentScreen screen = waitFor(PaymentScreen.class);
		assertTrue(text(screen).contains("**** 1111"));
		click(screen, 10);
		click(waitFor(FundSourceDialog.class), str(R.string.add_new_card));
		CardDetailsView form = waitFor(CardDetailsView.class);
		fillCard(form, "5555555555554444", 12, 2030, "123", "28001");
		next(form);
		screen = waitFor(PaymentScreen.class);
		assertTrue(text(screen).contains("**** 4444"));
		pay(screen);
		waitFor(ThankYouScreen.class);
		assertEquals("addCreditCardAndPay", last(server.commands()));
	}

	/**
	 * With fundTarget set as here, the value typed into the zip field on the first purchase is
	 * kept and sent back as userId in the returning device's doPay.
	 */
	@Test
	public void ownerIdComesBackWithTheReturningPayment() {
		server.fundTarget = "SHVA";
		server.setPaying(true);
		launch();
		CardDetailsView form = waitFor(CardDetailsView.class);
		fillCard(form, "4111111111111111", 12, 2030, "123", "12345678");
		next(form);
		pay(waitFor(PaymentScreen.class));
		click(waitFor(ThankYouScreen.class), str(R.string.close));
		launch();
		pay(waitFor(PaymentScreen.class));
		waitFor(ThankYouScreen.class);
		assertEquals("12345678", lastRequest("doPay").get("userId"));
	}

	/**
	 * External storage is removed from the start, yet the relaunch still shows the saved card.
	 * Paying with it shows the storage-unavailable error, the card form reopens, and the card is
	 * paid again as a new user.
	 */
	@Test
	public void savedCardWithoutStoredKeyIsEnteredAgain() {
		storage(false);
		pay(returningPaymentScreen());
		HelpDialog error = waitFor(HelpDialog.class);
		assertTrue(text(error).contains(str(R.string.external_sto_unavailable)));
		error.dismiss();
		CardDetailsView form = waitFor(CardDetailsView.class);
		fillCard(form);
		next(form);
		pay(waitFor(PaymentScreen.class));
		waitFor(ThankYouScreen.class);
		assertEquals("addUserAndCreditCardAndPay", last(server.commands()));
	}

	/**
	 * Once a pattern is registered, a returning launch labels Pay as Next and asks for the
	 * pattern. A wrong pattern shows an error and sends no doPay; the right one pays, and doPay
	 * carries the same pin hash that checkPinCode sent.
	 */
	@Test
	public void pinStepChecksThePatternThenPaysWithIt() {
		PatternDialog dialog = patternDialog();
		draw(dialog.patternView, PATTERN);
		draw(dialog.patternView, PATTERN);
		until(dialog.finishButton::isEnabled);
		click(dialog, str(R.string.finish));
		launch();
		PaymentScreen screen = waitFor(PaymentScreen.class);
		assertEquals(str(R.string.next_button), screen.payNowButton.getText().toString());
		pay(screen);
		PatternCheckDialog check = waitFor(PatternCheckDialog.class);
		draw(check.patternView, 0, 1, 2, 4);
		assertTrue(text(waitFor(HelpDialog.class)).contains("Wrong pattern"));
		assertFalse(server.commands().contains("doPay"));
		draw(check.patternView, PATTERN);
		waitFor(ThankYouDialog.class);
		assertEquals(Activity.RESULT_OK, resultCode());
		assertEquals(lastRequest("checkPinCode").get("pinCode"), lastRequest("doPay").get("pinCode"));
	}

	/** A paid first purchase with the test card, then its thank-you screen's "enhance security". */
	private PatternDialog patternDialog() {
		click(payWithNewCard(), str(R.string.enhance_security_btn));
		return waitFor(PatternDialog.class);
	}

	/** A paid first purchase closed with "remember me" kept, then the checkout started again. */
	private PaymentScreen returningPaymentScreen() {
		click(payWithNewCard(), str(R.string.close));
		launch();
		return waitFor(PaymentScreen.class);
	}

	/** Draws the cells as a finger does, once the view takes input again. */
	private static void draw(PatternView view, int... cells) {
		// dispatchTouchEvent returns false while the view ignores input, so only the down event is
		// retried. The moves and the final up are then sent once each, all at cell centres.
		until(() -> touch(view, MotionEvent.ACTION_DOWN, cells[0]));
		for (int i = 1; i < cells.length; i++) {
			touch(view, MotionEvent.ACTION_MOVE, cells[i]);
		}
		touch(view, MotionEvent.ACTION_UP, cells[cells.length - 1]);
	}

	private static boolean touch(PatternView view, int action, int cell) {
		// Cells are numbered row by row on a 3x3 grid: cell 5 is column 5 % 3 = 2 and row 5 / 3 =
		// 1, so x = 2.5 * width / 3 and y = 1.5 * height / 3, the centre of that cell.
		float x = (cell % 3 + 0.5f) * view.getWidth() / 3;
		float y = (cell / 3 + 0.5f) * view.getHeight() / 3;
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Polls every 10 ms while idling the main looper, and fails once 15 seconds have passed.
	 */
	private static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Scans every request and keeps the last one with a matching cmd, returning null if that
	 * command was never sent.
	 */
	private Map<String, String> lastRequest(String cmd) {
		Map<String, String> found = null;
		for (Map<String, String> request : server.requests()) {
			if (cmd.equals(request.get("cmd"))) {
				found = request;
			}
		}
		return found;
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}
}
