// Stand-in for AndroidX's androidx.core.widget.NestedScrollView (no registry here serves AndroidX):
// a plain vertical ScrollView, which scrolls the same way.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
