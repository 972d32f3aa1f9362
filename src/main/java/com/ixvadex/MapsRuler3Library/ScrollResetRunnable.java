package com.ixvadex.MapsRuler3Library;

/**
 * Posted runnable that resets the project photos scroll view to its origin.
 * Every mode performs the same reset.
 */
public final class ScrollResetRunnable implements Runnable
{
    public final int mode;
    public final MeasurementPhotoPanel panel;

    /**
     * Any int is accepted for mode. Every value takes a branch that scrolls to (0, 0), so mode
     * never changes the result.
     */
    public ScrollResetRunnable(MeasurementPhotoPanel panel, int mode)
    {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case 0:
                panel.activity.measurementPanelProjectPhotosScroll.scrollTo(0, 0);
                break;
            default:
                panel.activity.measurementPanelProjectPhotosScroll.scrollTo(0, 0);
                break;
        }
    }
}
