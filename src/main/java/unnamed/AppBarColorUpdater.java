package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class AppBarColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBar;
    public final ColorStateList defaultColors;
    public final TintableDrawable tintTarget;
    public final Integer tintKey;

    public AppBarColorUpdater(AppBarLayout appBar, ColorStateList defaultColors, TintableDrawable tintTarget, Integer tintKey) {
        this.appBar = appBar;
        this.defaultColors = defaultColors;
        this.tintTarget = tintTarget;
        this.tintKey = tintKey;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AppBarLayout bar = this.appBar;
        AbstractCollection collection = (AbstractCollection) bar.C;
        ArrayList collection2 = (ArrayList) bar.B;
        // The animated value must be a Float; it drives both blends below.
        float floatValue = (Float) animator.getAnimatedValue();
        int color = ColorBlender.blendColor(bar.G, floatValue, this.defaultColors.getDefaultColor());
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        final TintableDrawable tintTarget = this.tintTarget;
        tintTarget.setFillColor(colorStateList);
        if (bar.H != null) {
            final Integer tintKey = (Integer) bar.I;
            // bar.H is tinted only when bar.I equals tintKey by value; identity is not compared.
            if (tintKey != null && tintKey.equals(AppBarColorUpdater.this.tintKey)) {
                bar.H.setTint(color);
            }
        }

        // The first non-null entry reports and returns, so the search bar loop is skipped. A null
        // entry throws NullPointerException if the drawable has an overlay.
        if (!collection2.isEmpty()) {
            int size = collection2.size();
            int i = 0;
            while (i < size) {
                Object orderedItem = collection2.get(i);
                i++;
                if (orderedItem == null) {
                    if (tintTarget.drawableState.overlay != null) {
                        throw null;
                    }
                    continue;
                }
                ErrorReporter.report();
                return;
            }
        }

        if (!collection.isEmpty()) {
            for (Object next : collection) {
                SearchBarLiftListener orderedItem2 = (SearchBarLiftListener) next;
                SearchBar only = orderedItem2.searchBar;
                ColorStateList backgroundTintList = only.j0;
                // Search bars with no background tint list keep their current fill.
                if (backgroundTintList != null) {
                    int intColor = ColorBlender.blendColor(only.h0, floatValue, backgroundTintList.getDefaultColor());
                    only.v0.setFillColor(ColorStateList.valueOf(intColor));
                }
            }
        }
    }
}
