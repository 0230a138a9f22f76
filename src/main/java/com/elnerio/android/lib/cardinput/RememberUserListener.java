/*
 * Mirrors the remember-me checkbox into the shared config under REMEMBER_USER_DETAILS on every
 * change, so ThankYouDialog can read the choice when finish is pressed.
 */
package com.elnerio.android.lib.cardinput;

import android.widget.CompoundButton;

import com.elnerio.android.lib.AppConfig;

final class RememberUserListener implements CompoundButton.OnCheckedChangeListener {
	private ThankYouDialog owner;
	
	RememberUserListener(ThankYouDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean state) {
		AppConfig.getInstance().put("REMEMBER_USER_DETAILS", Boolean.valueOf(state));
	}
}
