/*
 * Runs a PIN-setting request as a progress task for a pattern dialog. It marks the pattern correct
 * before the task starts and executes the first request passed in. On success it records that a
 * PIN is set, clears the pattern after a delay and starts a load of the saved-pattern layout.
 */
package com.elnerio.android.lib.cardinput;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.request.ApiRequest;
import com.elnerio.android.lib.util.AppController;
import com.elnerio.android.lib.util.LibraryException;
import com.elnerio.android.lib.util.ProgressTask;
import com.elnerio.android.lib.util.ResourceUtil;
import com.elnerio.android.lib.widget.pattern.PatternStatus;

final class PinSetTask extends ProgressTask {

	private PatternDialog owner;

	protected PinSetTask(PatternDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected final Object doWork(final Object[] args)
			throws LibraryException {
		// Only the first element is used, and execute must be given an ApiRequest array or this
		// cast fails.
		ApiRequest request = ((ApiRequest[]) args)[0];
		return request.execute();
	}

	@Override
	protected final void onError() {
		AppController.getInstance().showError(
				ResourceUtil.getString(R.string.error_default_message));
	}

	@Override
	protected final void onSuccess(final Object result) {
		// BaseDialog.onBackPressed reads this flag, so after success, pressing back on screen 3
		// exits instead of stepping back.
		AppConfig.getInstance().put("IS_PIN_SET", Boolean.valueOf(true));
		owner.hideAfterDelay(owner.patternView);
        new LoadTask(owner, owner.savedPatternLayout).execute(new Void[0]);
	};

	@Override
	protected final void onPreExecute() {
		owner.patternView.setStatus(PatternStatus.Correct);
		super.onPreExecute();
	}

}
