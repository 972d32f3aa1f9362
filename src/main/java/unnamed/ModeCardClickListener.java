package unnamed;

import android.view.View;

import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasureMenuViews;

/**
 * A map-type card: card 1 shows the normal map, 2 the hybrid (satellite) map and 3 the terrain
 * map, then the popup closes.
 */
public final class ModeCardClickListener implements View.OnClickListener {
    public final int card;
    public final MeasureMenuViews views;

    public ModeCardClickListener(int card, int kind, MeasureMenuViews views) {
        this.card = card;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = views.controller.activity;
        int mapType = card == 1 ? 1 : card == 2 ? 4 : 3;
        activity.setMapType(mapType);
        views.dismissPopups();
    }
}
