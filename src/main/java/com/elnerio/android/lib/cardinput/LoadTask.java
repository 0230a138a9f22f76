/*
 * Shows a progress layout on a PatternDialog while pattern input is blocked, then restores the
 * dialog when a background step ends. onPreExecute shows the layout and disables input.
 * doInBackground sleeps two seconds unless the layout is the dialog's savedPatternLayout.
 * onPostExecute then runs on the UI thread to undo the changes.
 */
package com.elnerio.android.lib.cardinput;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.util.ResourceUtil;

final class LoadTask extends AsyncTask {
	
	private PatternDialog screen;
	private LinearLayout progressLayout;
	
	public LoadTask(PatternDialog dialog, LinearLayout view) {
		screen = dialog;
		progressLayout = view;
	}
	
	private Void pause() {
		if (!progressLayout.equals(screen.savedPatternLayout)) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground(Object... params) {
		return pause();
	}

	@Override
	protected final void onPostExecute(Object o) {
		if (progressLayout.equals(screen.redrawLayout)) {
			screen.drawPatternLabel.setText(ResourceUtil.getString(R.string.redraw_pattern_text));
			screen.patternView.enableInput();
		}
		// The saved-pattern layout stays visible and only unlocks the finish button; any other
		// layout is hidden and pattern input is turned back on.
		if (progressLayout.equals(screen.savedPatternLayout)) {
			screen.finishButton.setEnabled(true); 
		} else {
			progressLayout.setVisibility(View.INVISIBLE);
			screen.patternView.enableInput();
		}
		super.onPostExecute(o);
	}

	@Override
	protected final void onPreExecute() {
		progressLayout.setVisibility(View.VISIBLE);
		screen.patternView.disableInput();
	}
}
