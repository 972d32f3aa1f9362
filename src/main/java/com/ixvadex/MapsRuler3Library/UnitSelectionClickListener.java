/*
 * Applies the unit picked in a bottom-sheet dialog: the multiplier and label at selectedIndex are
 * written both to the activity's fields and to the "MapsRuler_Preferences" store, using the area
 * fields or the length fields depending on areaUnit. Unit-dependent UI helpers are then
 * invalidated and only the matching total, area or distance, is recomputed, before the preferences
 * are saved and the dialog closed.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import unnamed.ActivityHolder;
import unnamed.BottomSheetUnitDialog;
import unnamed.ThrowableWrapper;

/**
 * Unit selection listener: stores the chosen unit and multiplier, invalidates
 * the unit-dependent UI helpers, refreshes the affected total, and dismisses
 * the dialog.
 */
public final class UnitSelectionClickListener implements View.OnClickListener
{
    public final ActivityHolder activityHolder;
    public final Context context;
    /**
     * True selects the area multiplier and label, false the length ones.
     */
    public final boolean areaUnit;
    /**
     * multipliers and unitLabels are parallel arrays read at the same selectedIndex, so both need
     * more than selectedIndex entries.
     */
    public final float[] multipliers;
    public final int selectedIndex;
    public final String[] unitLabels;
    public final BottomSheetUnitDialog dialog;

    public UnitSelectionClickListener(ActivityHolder activityHolder, Context context,
                                      boolean areaUnit,
                                      float[] multipliers, int selectedIndex,
                                      String[] unitLabels, BottomSheetUnitDialog dialog)
    {
        this.activityHolder = activityHolder;
        this.context = context;
        this.areaUnit = areaUnit;
        this.multipliers = multipliers;
        this.selectedIndex = selectedIndex;
        this.unitLabels = unitLabels;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        SharedPreferences sp = context.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        MainActivity act = activityHolder.host.activity;
        if (areaUnit)
        {
            act.carpanMetreAlan = multipliers[selectedIndex];
            // Area labels pass through normalizeSquareMeterUnit before being kept or stored, while
            // length labels are kept exactly as given.
            act.alanBirimi = ThrowableWrapper.normalizeSquareMeterUnit(unitLabels[selectedIndex]);
            spe.putFloat("carpanMetreAlan", act.carpanMetreAlan);
            spe.putString("alanBirimi", ThrowableWrapper.normalizeSquareMeterUnit(act.alanBirimi));
            act.invalidateUnitDependentUiHelpers();
            act.refreshTotalArea();
        }
        else
        {
            act.carpanMetre = multipliers[selectedIndex];
            act.uzunlukBirimi = unitLabels[selectedIndex];
            spe.putFloat("carpanMetre", act.carpanMetre);
            spe.putString("uzunlukBirimi", act.uzunlukBirimi);
            act.invalidateUnitDependentUiHelpers();
            act.refreshTotalDistance();
        }
        // apply writes to disk asynchronously; none of the put calls above persist until this
        // point.
        spe.apply();
        dialog.dismiss();
    }
}
