/*
 * Base class for this package's dialogs. It builds a title-less dialog from a view that the
 * subclass supplies. It closes through one of three dismiss listeners, picked by how the dialog
 * ends: with a result, with exit, or with a step back.
 */
package com.elnerio.android.lib.cardinput;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.util.AppController;

public abstract class BaseDialog extends Dialog {

	/**
	 * Called from the constructor before any subclass constructor body runs, so an implementation
	 * can rely only on state it creates itself.
	 */
	protected abstract View createContentView();

	public BaseDialog(Context context, LinearLayout.LayoutParams params) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = createContentView();
		setContentView(contentView, params);
	}

	public final void dismissWithResult(final int result) {
		// The listener is set just before dismiss(), so it replaces any earlier listener and is
		// the one that handles this dismissal.
		setOnDismissListener(new DismissResultListener(this, result));
		dismiss();
	}

	public final void dismissWithExit() {
		 setOnDismissListener(new DialogRefreshListener(this));
		 dismiss();
	}
	
    @Override
    public void onBackPressed() {
        final AppController appController = AppController.getInstance();
        // Screens 4 and 5 always exit, as does screen 3 once a PIN is set. Other screens step back
        // only when the history holds an earlier screen.
        if (appController.getCurrentScreen() == 4 || appController.getCurrentScreen() == 5 || (appController.getCurrentScreen() == 3 && AppConfig.getInstance().getBoolean("IS_PIN_SET"))) {
            dismissWithExit();
        } else {
            if (appController.getScreenHistory().size() > 1) {
                // Just navigate back if possible
                setOnDismissListener(new DismissBackListener(this));
                dismiss();
            } else {
                dismissWithExit();
            }
        }

    }
}
