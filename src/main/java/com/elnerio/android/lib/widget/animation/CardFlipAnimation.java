/*
 * Animates a view by turning it in 3D about a vertical line through a given pivot, building each
 * frame's matrix with a Camera.
 */
package com.elnerio.android.lib.widget.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once around its vertical axis, ending face-up.
 */
public class CardFlipAnimation extends Animation {
	private final float centerX;
	private final float centerY;
	/**
	 * One Camera is reused for every frame; the save and restore around each rotation keep the
	 * angles from adding up across frames.
	 */
	private final Camera camera = new Camera();

	public CardFlipAnimation(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// At interpolatedTime 0.5 the angle is 180, showing the back; at 1.0 it is 360, back at
		// the start.
		camera.rotateY(360 * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera turns about the origin, so shifting by minus the centre before and plus the
		// centre after makes the view turn in place.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
