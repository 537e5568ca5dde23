package com.dravotec.tourguide.common;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations used by the home screen: a shake, a rotation and slides.
 */
public class AnimationsUtil {

	/**
	 * Shakes the view sideways a few times within one second.
	 */
	public static void earthquake(View view) {
		// Swings the view 10 pixels to either side of its place 5 times within the 1000 ms, ending
		// where it started.
		TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(1000);
		shake.setInterpolator(new CycleInterpolator(5));
		view.startAnimation(shake);
	}

	/**
	 * Rotates the view to the given angle in degrees.
	 */
	public static void rotate(View view, Float degrees, Integer milliseconds) {
		// The ViewPropertyAnimator starts by itself on the next frame. A new call on the same
		// property cancels the running one.
		view.animate().rotation(degrees).setDuration(milliseconds);
	}

	/**
	 * Moves the view horizontally to the given translation.
	 */
	public static void slideViewX(View view, Float x, Integer milliseconds) {
		// translationX is relative to the layout position, so 0 moves the view back.
		view.animate().translationX(x).setDuration(milliseconds);
	}

	/**
	 * Moves the view vertically to the given translation.
	 */
	public static void slideViewY(View view, Float y, Integer milliseconds) {
		view.animate().translationY(y).setDuration(milliseconds);
	}

	public static void slideViewXY(View view, Float x, Float y, Integer milliseconds) {
		view.animate().translationX(x).translationY(y).setDuration(milliseconds);
	}
}
