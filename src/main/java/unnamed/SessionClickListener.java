/*
 * Handles the card and overflow clicks of the recent sessions list; a listener holding a bundle
 * serves the overflow button, one without serves the card. Deleting removes the history slot and
 * rebuilds the dialog from the activity's current entries.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

/**
 * Clicks in the recent sessions dialog. A session card restores its session on the map; the
 * card's overflow button offers to delete the session from the history.
 */
public final class SessionClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public final RecentSessionsDialog dialog;
    public final SessionEntry entry;
    public final MeasurementRecordBundle bundle;
    /**
     * This is an array so the dialog can be stored after the listeners are made; an empty slot
     * means there is nothing to dismiss.
     */
    public final AlertDialog[] dialogHolder;

    /**
     * The session card's listener; mode 0 is the card's only mode.
     */
    public SessionClickListener(RecentSessionsDialog dialog, SessionEntry entry, AlertDialog[] dialogHolder, int mode) {
        // A null bundle is what marks this listener as the card's in onClick.
        this(dialog, entry, null, dialogHolder);
    }

    public SessionClickListener(RecentSessionsDialog dialog, SessionEntry entry, MeasurementRecordBundle bundle,
                                AlertDialog[] dialogHolder) {
        this.dialog = dialog;
        this.entry = entry;
        this.bundle = bundle;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View view) {
        if (bundle == null) {
            dismiss();
            // The entry's Base64 text is decoded here; null or unreadable text gives a null
            // bundle, which is passed on as is.
            dialog.activity.restoreMeasurementBundle(PathObjectStore.deserialize(entry.data), 0L);
            return;
        }
        PopupMenu popupMenu = new PopupMenu(dialog.activity, view);
        popupMenu.getMenu().add(0, 1, 0, R.string.measurement_delete);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        MainActivity activity = dialog.activity;
        // The menu has one item, so any item click deletes; the dialog is then reopened with a
        // fresh list so the removed slot no longer shows.
        activity.deleteAutosaveHistoryEntry(entry.slot);
        dismiss();
        dialog.showRecentSessions(activity.getAutosaveHistoryEntries());
        return true;
    }

    private void dismiss() {
        if (dialogHolder[0] != null) {
            dialogHolder[0].dismiss();
        }
    }
}
