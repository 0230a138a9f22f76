package com.elnerio.android.lib.cardinput;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.stub.PaymentServer;
import com.paypal.android.MEP.PayPalActivity;
import com.pritetix.eesil.DonationActivity;
import com.pritetix.eesil.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared base of the checkout tests: a fresh payment server stand-in and fresh checkout singletons for
 * each test, CheckoutActivity started with the intent DonationActivity builds, and the screens (dialogs)
 * waited for and driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CheckoutHarness {

	protected PaymentServer server;
	protected CheckoutActivity activity;

	@Before
	public void startCheckoutServer() {
		// Also reset first: a failed or earlier test may have left the singletons filled.
		reset();
		// Every test starts with storage mounted; a test that needs none calls storage(false).
		storage(true);
		server = PaymentServer.start();
		System.setProperty("checkout.server", server.url());
	}

	@After
	public void stopCheckoutServer() {
		server.stop();
		System.clearProperty("checkout.server");
		reset();
	}

	/** Both checkout singletons outlive a test; the PayPal stand-in answers "not approved". */
	protected static void reset() {
		AppController.getInstance().exit();
		AppConfig.getInstance().clear();
		PayPalActivity.approve = false;
	}

	/** Mounts (the default in each test) or removes the external storage that keeps the device's private key. */
	protected static void storage(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
	}

	/** The intent DonationActivity starts when its amount image 1, 2 or 3 is touched. */
	protected static Intent donation(int amount) {
		DonationActivity donation = Robolectric.buildActivity(DonationActivity.class).setup().get();
		int[] ids = { R.id.imageDonate1, R.id.imageDonate2, R.id.imageDonate3 };
		// amount must be 1, 2 or 3; anything else throws ArrayIndexOutOfBoundsException.
		donation.findViewById(ids[amount - 1]).performClick();
		return shadowOf(donation).getNextStartedActivity();
	}

	/** Starts CheckoutActivity as Android would (create, start, resume); its init request then runs. */
	protected CheckoutActivity launch(Intent intent) {
		// setup() runs create, start, resume and makes the activity visible.
		activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
		return activity;
	}

	/** Starts the checkout for a donation of 1 euro. */
	protected CheckoutActivity launch() {
		return launch(donation(1));
	}

	protected static void idle() {
		// Runs the tasks queued on the main looper, including posted dialog changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles, then gives background tasks 10 ms. */
	private static void step() {
		idle();
		try {
			// A real sleep, so background threads such as server requests can progress between
			// idles.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The dialog shown last that still shows, or null. */
	protected static Dialog latest() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first, skipping dismissed dialogs.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Idles the main looper (background tasks finish meanwhile) until a dialog of this type is the latest showing. */
	protected static <T extends Dialog> T waitFor(Class<T> type) {
		// Gives up after 15 s and fails naming the dialog that shows instead.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			Dialog d = latest();
			if (type.isInstance(d)) {
				return type.cast(d);
			}
			step();
		}
		Dialog d = latest();
		fail("Waited for " + type.getSimpleName() + ", showing: " + (d == null ? "none" : d.getClass().getSimpleName() + " " + text(d)));
		// Not reached after fail; needed only for the return type.
		return null;
	}

	/** A string of the checkout library. */
	protected static String str(int id) {
		return ResourceUtil.getString(id);
	}

	/** Every text the dialog shows, one per line. */
	protected static String text(Dialog d) {
		StringBuilder s = new StringBuilder();
		for (TextView v : views(d, TextView.class)) {
			s.append(v.getText()).append('\n');
		}
		return s.toString();
	}

	/** The dialog's views of this type, in layout order. */
	protected static <T extends View> List<T> views(Dialog d, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(d.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		// Only visible views are collected, but the walk goes on into hidden groups, so a visible
		// child of a hidden group still counts.
		if (v.getVisibility() == View.VISIBLE && type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	/** Clicks the visible view that shows this text. */
	protected static void click(Dialog d, String label) {
		for (TextView v : views(d, TextView.class)) {
			// Exact text match; the first view in layout order wins.
			if (label.contentEquals(v.getText())) {
				v.performClick();
				idle();
				return;
			}
		}
		fail("No \"" + label + "\" in " + text(d));
	}

	/** Clicks the view with this id. */
	protected static void click(Dialog d, int id) {
		// Throws NullPointerException if the dialog has no view with this id.
		d.findViewById(id).performClick();
		idle();
	}

	/** Presses Back on the dialog. */
	protected static void back(Dialog d) {
		d.onBackPressed();
		idle();
	}

	/** Types the card details as a user does; month is 1-12 and is set through the expiry picker's listener. */
	protected static void fillCard(CardDetailsView form, String number, int month, int year, String cvv, String zip) {
		form.cardNumberField.setText(number);
		// A month of 0 or less leaves the expiry as it was.
		if (month > 0) {
			Calendar date = Calendar.getInstance();
			// Calendar months start at 0: month 12 becomes 11.
			date.set(year, month - 1, 1);
			// Sets the date through the picker's listener without opening the picker.
			new ExpiryDateListener(form).onDateSelected(date);
		}
		form.cvvField.setText(cvv);
		form.zipCodeField.setText(zip);
	}

	/** Fills the form with the test card 4111 1111 1111 1111, 12/2030, CVV 123, zip 28001. */
	protected static void fillCard(CardDetailsView form) {
		fillCard(form, "4111111111111111", 12, 2030, "123", "28001");
	}

	/** Presses the card form's Next button. */
	protected static void next(CardDetailsView form) {
		// View id 22 is the form's Next button.
		click(form, 22);
	}

	/** Starts a first-time checkout, enters the test card and returns the payment screen it leads to. */
	protected PaymentScreen newCardPaymentScreen() {
		launch();
		CardDetailsView form = waitFor(CardDetailsView.class);
		fillCard(form);
		next(form);
		return waitFor(PaymentScreen.class);
	}

	/** Idles until no progress dialog of a running task shows; returns the dialog then showing. */
	protected static Dialog settle() {
		long end = System.currentTimeMillis() + 15000;
		// Takes at least one step even if no progress dialog shows yet.
		do {
			step();
		} while (latest() instanceof ProgressDialog && System.currentTimeMillis() < end);
		return latest();
	}

	/** A first-time checkout paid (the stand-in set to pay) with the test card: its thank-you screen. */
	protected ThankYouScreen payWithNewCard() {
		server.setPaying(true);
		pay(newCardPaymentScreen());
		return waitFor(ThankYouScreen.class);
	}

	/** Presses Pay on the payment screen. */
	protected static void pay(PaymentScreen screen) {
		screen.payNowButton.performClick();
	}

	protected int resultCode() {
		return shadowOf(activity).getResultCode();
	}

	protected Intent resultIntent() {
		return shadowOf(activity).getResultIntent();
	}
}
