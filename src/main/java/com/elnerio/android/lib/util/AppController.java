package com.elnerio.android.lib.util;

import android.app.Activity;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.cardinput.BaseDialog;
import com.elnerio.android.lib.cardinput.CardDetailsView;
import com.elnerio.android.lib.cardinput.FundSourceDialog;
import com.elnerio.android.lib.cardinput.HelpDialog;
import com.elnerio.android.lib.cardinput.PatternCheckDialog;
import com.elnerio.android.lib.cardinput.PatternDialog;
import com.elnerio.android.lib.cardinput.PaymentScreen;
import com.elnerio.android.lib.cardinput.PaymentTypeScreen;
import com.elnerio.android.lib.cardinput.ThankYouDialog;
import com.elnerio.android.lib.cardinput.ThankYouScreen;
import com.elnerio.android.lib.model.FundSource;

import java.util.List;
import java.util.Stack;

/**
 * Shows the checkout screens one at a time and keeps their history. Screens: 1 payment,
 * 2 card form, 3 pattern setup, 4 thank-you screen, 5 thank-you dialog, 6 saved sources,
 * 7 pattern check, 9 payment types.
 */
public final class AppController {

	/**
	 * There is one controller per process. init must run before sendEvent, which pushes onto the
	 * history.
	 */
	private static AppController instance = null;

	private Activity activity;
	/**
	 * Null until init, and again after exit.
	 */
	private Stack<Integer> screenHistory;
	private int currentScreen;
	private BaseDialog currentDialog;

	private AppController() {
	}

	public static AppController getInstance() {
		if (instance == null) {
			instance = new AppController();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		screenHistory = new Stack<Integer>();
		currentScreen = 0;
	}

	public Activity getAppContext() {
		return activity;
	}

	public Stack<Integer> getScreenHistory() {
		return screenHistory;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/**
	 * Opens the payment screen with the first saved source, or the card form when there is none.
	 */
	public void start() {
		List<FundSource> fundSources = AppConfig.getInstance().getFundSources();
		if (fundSources.isEmpty()) {
			// With no saved source, the card form opens in add mode.
			sendEvent(2, false);
		} else {
			// Stored before sendEvent, so it is already set while the payment screen is built.
			AppConfig.getInstance().put("SELECTED_FUND_SOURCE", fundSources.get(0));
			sendEvent(1, false);
		}
	}

	public void sendEvent(int screen, boolean editMode) {
		// A screen still showing (e.g. the payment types behind PayPal) closes without its listener.
		closeCurrentDialog();
		BaseDialog dialog;
		switch (screen) {
		case 1:
			PaymentScreen paymentScreen = new PaymentScreen();
			paymentScreen.refresh();
			dialog = paymentScreen;
			break;
		case 2:
			CardDetailsView cardDetailsView = new CardDetailsView(editMode);
			cardDetailsView.populate();
			dialog = cardDetailsView;
			break;
		case 3:
			PatternDialog patternDialog = new PatternDialog();
			patternDialog.resetPattern();
			dialog = patternDialog;
			break;
		case 4:
			dialog = new ThankYouScreen();
			break;
		case 5:
			dialog = new ThankYouDialog();
			break;
		case 6:
			dialog = new FundSourceDialog();
			break;
		case 7:
			dialog = new PatternCheckDialog();
			break;
		case 9:
			dialog = new PaymentTypeScreen();
			break;
		// An unknown number still closes the current screen but shows nothing, and leaves the
		// history and currentScreen unchanged.
		default:
			return;
		}
		// Repeated screens are pushed too. Before init or after exit the history is null and this
		// throws.
		screenHistory.push(screen);
		currentScreen = screen;
		currentDialog = dialog;
		Analytics.trackPageView(dialog.getClass().getSimpleName());
		dialog.show();
	}

	/**
	 * Shows a message over the current screen, which stays open.
	 */
	public void showError(String message) {
		new HelpDialog(activity, ResourceUtil.getString(R.string.error), message, false, null).show();
	}

	/**
	 * Shows a message; closing it closes owner and opens the card form (in edit mode for type 1).
	 */
	public void showDialog(BaseDialog owner, String message, int type) {
		HelpDialog dialog = new HelpDialog(activity, ResourceUtil.getString(R.string.error), message, false, null);
		dialog.setOnDismissListener(new DialogDismissListener(this, owner, type));
		dialog.show();
	}

	/**
	 * Closes the current screen and forgets the checkout state; the caller finishes the activity.
	 */
	public void exit() {
		// Closes the screen without running its dismiss listener.
		closeCurrentDialog();
		currentDialog = null;
		screenHistory = null;
		currentScreen = 0;
		AppConfig.getInstance().clear();
	}

	/**
	 * Ends the checkout with the result set so far.
	 */
	public void refresh() {
		exit();
		// Calls exit first, so the screen closes before the activity finishes.
		activity.finish();
	}

	private void closeCurrentDialog() {
		// A dialog the user already closed is left alone.
		if (currentDialog != null && currentDialog.isShowing()) {
			// The listener is removed first, so dismissing here does not run it.
			currentDialog.setOnDismissListener(null);
			currentDialog.dismiss();
		}
	}
}
