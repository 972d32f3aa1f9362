/*
 * Click handler shared by the measurement menu rows, with the action chosen by the integer code
 * given at construction. Most codes first close open popups through dismissPopups, then call one
 * MainActivity operation reached through menuViews.controller.activity. Code 6 toggles undo/redo
 * pinning and restyles the clicked row without closing anything. Code 10 either shows a small
 * save-options popup whose rows are wired back to new listeners with codes 3 and 4, or saves
 * directly. Any code outside 0–10 opens the saved-records gallery.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasureMenuViews;
import com.ixvadex.MapsRuler3Library.OtherActivity;

public final class MenuClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; fixed at construction, so each row needs its own listener
     * instance.
     */
    public final int action;
    public final MeasureMenuViews menuViews;

    public MenuClickListener(MeasureMenuViews measureMenuView, int i)
    {
        action = i;
        menuViews = measureMenuView;
    }

    @Override
    public final void onClick(View view)
    {
        MeasureMenuViews pathEditorUi = this.menuViews;
        switch (action) {
            case 0:
                pathEditorUi.dismissPopups();
                pathEditorUi.controller.activity.onSearchRequested();
                return;
            case 1:
                pathEditorUi.dismissPopups();
                OtherActivity.openMarketPage(pathEditorUi.controller.activity);
                return;
            case 2:
            {
                pathEditorUi.dismissPopups();
                Context activity = pathEditorUi.controller.activity;
                activity.startActivity(new Intent(activity, OtherActivity.class));
                return;
            }
            case 3:
                pathEditorUi.dismissPopups();
                pathEditorUi.controller.activity.executeSaveAsNewRecord();
                return;

            case 4:
                pathEditorUi.dismissPopups();
                pathEditorUi.controller.activity.executeUpdateCurrentRecord();
                return;
            case 5:
                pathEditorUi.dismissPopups();
                return;

                case 6:
                {
                    MainActivity topHolder = pathEditorUi.controller.activity;
                    // Passes the negation of the current flag. The icon, alpha and selection below
                    // read isUndoRedoPinned again after this call, so they show whatever the
                    // setter stored.
                    topHolder.setUndoRedoPinned(!topHolder.isUndoRedoPinned);
                    // The clicked view must be a LinearLayout for code 6, or this cast throws
                    // ClassCastException.
                    LinearLayout pinLayout = (LinearLayout) view;
                    View pinIcon = pinLayout.getChildAt(0);
                    // Also skips the restyle when the row has no children, because getChildAt
                    // returns null and instanceof is false for null.
                    if (pinIcon instanceof ImageView)
                    {
                        ((ImageView) pinIcon).setImageResource(topHolder.isUndoRedoPinned?R.drawable.ic_pin_controls:R.drawable.ic_unpin_controls);
                        // Pinned shows at full opacity and unpinned at 0.75, alongside the icon
                        // swap.
                        pinIcon.setAlpha(topHolder.isUndoRedoPinned ?  1.0f : 0.75f);
                    }
                    pinLayout.setSelected(topHolder.isUndoRedoPinned);
            return;
                }

            case 7:
            {
                pathEditorUi.dismissPopups();
                MainActivity activity = pathEditorUi.controller.activity;
                activity.getRecentSessionsUiHelper().showRecentSessions(activity.getAutosaveHistoryEntries());
                // Requested after the recent-sessions list is shown, with the recent-session
                // trigger.
                activity.maybeShowInterstitial(InterstitialTrigger.OPEN_RECENT_SESSION);
                return;
            }
            case 8:
                pathEditorUi.dismissPopups();
                pathEditorUi.controller.activity.editPath();
                return;
            case 9:
                pathEditorUi.dismissPopups();
                pathEditorUi.controller.activity.applyDeleteAllForCurrentMeasurement();
                return;
            case 10:
                // The same object as pathEditorUi, read again through the field.
                MeasureMenuViews holder = this.menuViews;
                MainActivity record = holder.controller.activity;
                // A positive row id means a saved record is open, so both "save as new" and
                // "update" are offered; otherwise the else branch saves immediately.
                if (record.currentOpenedRecordRowId > 0L)
                {
                    // Only the anchored popup is closed here, and it is cleared so a stale
                    // reference is not dismissed twice.
                    if (holder.anchorPopup != null)
                    {
                        holder.anchorPopup.dismiss();
                        holder.anchorPopup = null;
                    }
                    Context popupCtx = holder.activity;
                    LinearLayout menuContainer = new LinearLayout(popupCtx);
                    // 1 is LinearLayout.VERTICAL, stacking the rows.
                    menuContainer.setOrientation(1);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(Color.parseColor(""));
                    bg.setCornerRadius(holder.dpToPx(12));
                    bg.setStroke(holder.dpToPx(1), Color.parseColor(""));
                    menuContainer.setBackground(bg);
                    menuContainer.setPadding(0, holder.dpToPx(4), 0, holder.dpToPx(4));
                    View saveAsRow = holder.createMenuRow(popupCtx.getString(R.string.menu_save_as_new), R.drawable.ic_menu_save, null, false, false);
                    // Code 3 runs the same path as a direct "save as new" click, which also
                    // dismisses this popup.
                    saveAsRow.setOnClickListener(new MenuClickListener(holder, 3));
                    menuContainer.addView(saveAsRow);
                    if (record.currentOpenedRecordRowId > 0L)
                    {
                        View divider = new View(popupCtx);
                        // Clamped to at least one pixel so the divider stays visible even if the
                        // dp conversion rounds to 0.
                        int dv = Math.max(1, holder.dpToPx(1));
                        // -1 is MATCH_PARENT, so the divider spans the popup width.
                        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, dv));
                        divider.setBackgroundColor(Color.parseColor(""));
                        menuContainer.addView(divider);
                        View updateRow = holder.createMenuRow(popupCtx.getString(R.string.menu_update_current_record), R.drawable.ic_menu_save, null, false, false);
                        // Code 4 updates the open record in place.
                        updateRow.setOnClickListener(new MenuClickListener(holder, 4));
                        menuContainer.addView(updateRow);
                    }
                    int popupW = holder.dpToPx(228);
                    // Anchors the popup to the clicked view at a width of 228 dp.
                    holder.showPopupAt(view, menuContainer, popupW);
            return;
                }
                else
                {
                    // With no record open there is nothing to update, so this acts like code 3.
                    holder.dismissPopups();
                    record.executeSaveAsNewRecord();
                }
                return;
            // Reached by any code other than 0–10, for example 11.
            default:
                pathEditorUi.dismissPopups();
                pathEditorUi.controller.activity.openSavedRecordsGallery();
        }
    }
}
