package unnamed;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class ScrollHelperFactory
{
    public final ScrollHelper delegate;

    public ScrollHelperFactory(NestedScrollView ns)
    {
        if(Build.VERSION.SDK_INT >= 35)
            delegate = new ScrollHelperApi35(ns);
        else
            delegate = new ScrollHelperLegacy(4);
    }
}
