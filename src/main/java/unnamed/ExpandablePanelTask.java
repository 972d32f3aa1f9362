package unnamed;

import com.ixvadex.MapsRuler3Library.MeasureMenuViews;

/**
 * Runs after layout: kind 12 places the distance/area toggle's thumb once the toggle has a size.
 */
public final class ExpandablePanelTask implements Runnable {
    public final MeasureMenuViews views;

    public ExpandablePanelTask(int kind, MeasureMenuViews views) {
        this.views = views;
    }

    @Override
    public void run() {
        views.refreshToggleState(false);
    }
}
