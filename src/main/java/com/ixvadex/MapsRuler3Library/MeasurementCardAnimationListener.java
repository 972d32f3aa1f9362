/*
 * Finishes a measurement card height animation on the activity. It clears the animating flag on
 * end or cancel. After a normal end, it applies the target height and the matching expanded state.
 * A target of 0 or less also leaves project overview mode and refreshes the panel content first.
 */
package com.ixvadex.MapsRuler3Library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class MeasurementCardAnimationListener extends AnimatorListenerAdapter {

	public final MainActivity activity;
	public final int targetHeightPx;
	private boolean cancelled;

	public MeasurementCardAnimationListener(MainActivity activity, int targetHeightPx) {
		this.activity = activity;
		this.targetHeightPx = targetHeightPx;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		activity.isMeasurementCardAnimating = false;
		// A cancelled animation still ends here; its target is stale then.
		if (cancelled) {
			return;
		}

		if (targetHeightPx <= 0) {
			activity.isMeasurementPanelProjectOverviewMode = false;
			activity.updateMeasurementExpandablePanelContent();
		}

		// The card counts as expanded only when the target is above the compact height.
		activity.isMeasurementCardExpanded = targetHeightPx > activity.measurementCardCompactHeightPx;
		activity.applyMeasurementCardExpansion(targetHeightPx);
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		cancelled = true;
		activity.isMeasurementCardAnimating = false;
	}
}
