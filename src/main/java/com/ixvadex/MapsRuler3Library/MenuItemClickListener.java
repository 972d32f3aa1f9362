/*
 * Handles taps on the measure menu, with one listener per menu item and the item chosen by the
 * integer action given at construction. Action 0 calls switchMeasurementMode with the opposite of
 * the current isAreaMode value. Actions 1 and 2 run undo and redo, action 3 builds and shows a map
 * type popup, and any other value toggles segment length labels. Every branch reads the shared
 * MainActivity through owner.controller.activity, so the owner must be wired to a controller
 * before a click arrives.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.InterstitialTrigger;
import unnamed.UndoRedoManager;

public final class MenuItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 3 have their own cases, and every other value falls to
     * the segment label toggle.
     */
    public final int action;
    public final MeasureMenuViews owner;

    public MenuItemClickListener(MeasureMenuViews owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.switchMeasurementMode(!owner.controller.activity.isAreaMode);
                break;
            case 1: {
                MainActivity a = owner.controller.activity;
                UndoRedoManager undoRedoManager = a.undoRedoManager;
                // Nothing happens when there is no manager or its undo stack is empty; otherwise
                // open popups are dismissed before the undo runs.
                if (undoRedoManager != null && !undoRedoManager.undoStack.isEmpty()) {
                    owner.dismissPopups();
                    a.performUndo();
                }
                break;
            }
            case 2: {
                MainActivity a = owner.controller.activity;
                UndoRedoManager undoRedoManager = a.undoRedoManager;
                // Same guard as undo, checked against the redo stack.
                if (undoRedoManager != null && !undoRedoManager.redoStack.isEmpty()) {
                    owner.dismissPopups();
                    a.performRedo();
                }
                break;
            }
            case 3: {
                Context ctx = owner.activity;
                // Closes and forgets any popup still held in anchorPopup before a new one is
                // built, so at most one is referenced at a time.
                if (owner.anchorPopup != null) {
                    owner.anchorPopup.dismiss();
                    owner.anchorPopup = null;
                }
                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Dark background with 14 dp rounded corners and a 1 dp border, all converted to
                // pixels through dpToPx.
                GradientDrawable popupBg = new GradientDrawable();
                popupBg.setColor(Color.parseColor("#2B3137"));
                popupBg.setCornerRadius(owner.dpToPx(14));
                popupBg.setStroke(owner.dpToPx(1), Color.parseColor("#46515C"));
                layout.setBackground(popupBg);
                layout.setPadding(owner.dpToPx(10), owner.dpToPx(10), owner.dpToPx(10), owner.dpToPx(10));
                String mapModeIcon = ctx.getString(R.string.map_mode_normal);
                MapsAbstractActivity mapActivity = owner.controller.activity;
                // Each card gets an index, an icon string, a caption and a flag that is true only
                // for the card whose mapType value (1, 4 or 3 here) equals the activity's current
                // mapType.
                layout.addView(owner.createMapModeCard(1, mapModeIcon, "Roads and labels", mapActivity.mapType == 1));
                View firstSpacer = new View(ctx);
                // An 8 dp spacer between cards.
                firstSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.dpToPx(8)));
                layout.addView(firstSpacer);
                layout.addView(owner.createMapModeCard(2, ctx.getString(R.string.map_mode_satellite), "Hybrid imagery", mapActivity.mapType == 4));
                View secondSpacer = new View(ctx);
                secondSpacer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, owner.dpToPx(8)));
                layout.addView(secondSpacer);
                layout.addView(owner.createMapModeCard(3, ctx.getString(R.string.map_mode_terrain), "Contours and relief", mapActivity.mapType == 3));
                // Shows the finished layout anchored to the tapped view, passing 208 dp converted
                // to pixels.
                owner.showPopupAt(v, layout, owner.dpToPx(208));
                break;
            }
            default: {
                MainActivity mapActivity = owner.controller.activity;
                // Flips the flag, saves it under isShowSegmentLengths in MapsRuler_Preferences,
                // redraws the polygon and rebuilds the labels; with the flag now false,
                // rebuildSegmentLabels removes every label marker unless continuous drawing has
                // already placed its first point.
                mapActivity.isShowSegmentLengths = !mapActivity.isShowSegmentLengths;
                mapActivity.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).edit().putBoolean("isShowSegmentLengths", mapActivity.isShowSegmentLengths).apply();
                mapActivity.mapDrawingManager.invalidatePolyGon();
                mapActivity.segmentLabelManager.rebuildSegmentLabels();
                mapActivity.maybeShowInterstitial(InterstitialTrigger.SEGMENT_LABELS_TOGGLE);
                // The cast assumes the clicked item is a LinearLayout; any other view type throws
                // ClassCastException here.
                LinearLayout toggleLayout = (LinearLayout) v;
                boolean isNowEnabled = mapActivity.isShowSegmentLengths;
                // Replace the trailing checkbox indicator to reflect the new state
                if (toggleLayout != null && toggleLayout.getChildCount() != 0) {
                    View existingCheckbox = toggleLayout.getChildAt(toggleLayout.getChildCount() - 1);
                    Object tag = existingCheckbox.getTag();
                    // Only a last child tagged checkbox_indicator is swapped, so a row without
                    // that indicator is left as it is; the new view carries the same tag so the
                    // next toggle finds it again.
                    if ((tag instanceof String) && "checkbox_indicator".equals(tag)) {
                        toggleLayout.removeViewAt(toggleLayout.getChildCount() - 1);
                        View newCheckbox = owner.createCheckbox(isNowEnabled);
                        newCheckbox.setTag("checkbox_indicator");
                        toggleLayout.addView(newCheckbox);
                    }
                }
                break;
            }
        }
    }
}
