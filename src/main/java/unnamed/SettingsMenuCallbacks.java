/*
 * Builds the main screen's menu as a popup of three sections (measuring, map and records) from
 * rows made by MeasureMenuViews, and gives each row a listener with its own action number. Labels
 * and enabled states are read from the activity when the menu is built, so toggle rows close the
 * menu before flipping their flag. The popup is kept in views.overlayPopup until
 * PopupDismissListener kind 1 clears it on dismiss. showUnitDialog closes any popup and opens the
 * unit sheet with the area flag.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.ClickDispatcher;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasureMenuViews;
import com.ixvadex.MapsRuler3Library.MenuItemClickListener;

/**
 * The main screen's menu: opened by the menu button, it builds its rows with MeasureMenuViews and
 * hands each to its listener.
 */
public final class SettingsMenuCallbacks implements View.OnClickListener {
    public final MainActivity activity;

    public SettingsMenuCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View anchor) {
        showMenu(anchor);
    }

    public void showMenu(View anchor) {
        final MeasureMenuViews views = activity.measureMenuViews;
        // Closes any popups already open before this one replaces overlayPopup.
        views.dismissPopups();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#2B3137"));
        // The 14 dp corners and 6 dp vertical padding are converted to pixels for the current
        // screen density.
        background.setCornerRadius(views.dpToPx(14));
        menu.setBackground(background);
        menu.setPadding(0, views.dpToPx(6), 0, views.dpToPx(6));

        LinearLayout measuring = views.createSectionContainer();
        measuring.addView(views.createMenuRow("Mode", 0, "[ModeToggle]", false, false));
        LinearLayout undoRedo = new LinearLayout(activity);
        undoRedo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, views.dpToPx(40)));
        // Undo is enabled only while the undo stack holds a step, and redo likewise only while the
        // redo stack does.
        View undo = views.createIconButton("Undo", 0, !activity.undoRedoManager.undoStack.isEmpty(), false);
        undo.setOnClickListener(new MenuItemClickListener(views, 1));
        undoRedo.addView(undo);
        undoRedo.addView(views.createVerticalDivider());
        View redo = views.createIconButton("Redo", 0, !activity.undoRedoManager.redoStack.isEmpty(), true);
        redo.setOnClickListener(new MenuItemClickListener(views, 2));
        undoRedo.addView(redo);
        measuring.addView(undoRedo);
        views.addDivider(measuring);
        // The pin row's icon and its last argument both follow isUndoRedoPinned, so a pinned state
        // shows the pin icon.
        View pin = views.createMenuRow("Pin undo and redo", activity.isUndoRedoPinned ? R.drawable.ic_pin_controls : R.drawable.ic_unpin_controls, null, false, activity.isUndoRedoPinned);
        pin.setOnClickListener(new MenuClickListener(views, 6));
        measuring.addView(pin);
        View continuous = views.createMenuRow("Measure by dragging", 0, activity.isContinousMeasuringStarted ? "[x]" : "[ ]", false, false);
        continuous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the menu first means the next one is built again and shows the new [x]
                // or [ ] state, since labels are fixed when a row is built.
                views.dismissPopups();
                activity.setContinuousMeasuringStarted(!activity.isContinousMeasuringStarted);
            }
        });
        measuring.addView(continuous);
        // In area mode the row shows alanBirimi, otherwise uzunlukBirimi.
        View units = views.createMenuRow("Unit", 0, activity.isAreaMode ? activity.alanBirimi : activity.uzunlukBirimi, true, false);
        units.setOnClickListener(new ClickDispatcher(2, activity));
        measuring.addView(units);
        // The last argument marks this row while isEditingPath is set, in the same way the pin row
        // is marked when pinned.
        View editPath = views.createMenuRow("Edit path", 0, null, false, activity.isEditingPath);
        editPath.setOnClickListener(new MenuClickListener(views, 8));
        measuring.addView(editPath);
        View deleteAll = views.createMenuRow("Delete all points", 0, null, false, false);
        deleteAll.setOnClickListener(new MenuClickListener(views, 9));
        measuring.addView(deleteAll);
        View gps = views.createMenuRow("Record GPS track", 0, activity.isGpsRecording ? "[x]" : "[ ]", false, false);
        gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                views.dismissPopups();
                // As with dragging, the popup closes before the GPS flag flips, so its label is
                // not left stale.
                activity.setGpsRecordingEnabled(!activity.isGpsRecording);
            }
        });
        measuring.addView(gps);
        menu.addView(measuring);

        LinearLayout map = views.createSectionContainer();
        View mapType = views.createMenuRow("Map type", 0, null, true, false);
        mapType.setOnClickListener(new MenuItemClickListener(views, 3));
        map.addView(mapType);
        View segmentLengths = views.createMenuRow("Segment lengths", 0, activity.isShowSegmentLengths ? "[x]" : "[ ]", false, false);
        segmentLengths.setOnClickListener(new MenuItemClickListener(views, 4));
        map.addView(segmentLengths);
        View search = views.createMenuRow("Search", 0, null, false, false);
        search.setOnClickListener(new MenuClickListener(views, 0));
        map.addView(search);
        menu.addView(map);

        LinearLayout records = views.createSectionContainer();
        View save = views.createMenuRow("Save", R.drawable.ic_menu_save, null, false, false);
        save.setOnClickListener(new MenuClickListener(views, 10));
        records.addView(save);
        View open = views.createMenuRow("Saved measurements", 0, null, true, false);
        open.setOnClickListener(new MenuClickListener(views, 11));
        records.addView(open);
        View recent = views.createMenuRow("Recent sessions", 0, null, true, false);
        recent.setOnClickListener(new MenuClickListener(views, 7));
        records.addView(recent);
        View rate = views.createMenuRow("Rate this app", 0, null, false, false);
        rate.setOnClickListener(new MenuClickListener(views, 1));
        records.addView(rate);
        View more = views.createMenuRow("More", 0, null, true, false);
        more.setOnClickListener(new MenuClickListener(views, 2));
        records.addView(more);
        menu.addView(records);

        // The ScrollView lets the menu scroll when it is taller than the space the screen gives
        // it.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(menu);
        // The popup is 300 dp wide, as tall as its content, and focusable so it takes key and
        // touch input while open.
        views.overlayPopup = new PopupWindow(scroll, views.dpToPx(300), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        views.overlayPopup.setOutsideTouchable(true);
        // A transparent background with outside touches enabled lets a tap outside close the
        // popup, while the rounded menu background stays visible.
        views.overlayPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        views.overlayPopup.setOnDismissListener(new PopupDismissListener(1, views));
        // Placed against the top end corner of the window, 8 dp in from the end edge and 64 dp
        // down.
        views.overlayPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.END, views.dpToPx(8), views.dpToPx(64));
    }

    public void showUnitDialog(boolean area) {
        activity.measureMenuViews.dismissPopups();
        // Any popup is closed before the unit sheet opens; this object is handed to the sheet
        // through ActivityHolder, along with the area flag.
        new BottomSheetUnitDialog(new ActivityHolder(this), area).show();
    }
}
