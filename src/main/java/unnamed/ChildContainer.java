package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChildContainer extends ConstraintWidget {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public final void addChild(final ConstraintWidget widget) {
        if (widget == this) {
            return;
        }
        else if(widget == null) return;

        this.childCount++;
        if (this.childCount > this.children.length) {
            this.children = Arrays.copyOf(this.children, this.children.length * 2);
        }

        this.children[this.childCount - 1] = widget;
    }

    public final void gatherChildren(final int n, final LayoutState layoutState, final ArrayList list) {
        for (int i = 0; i < this.childCount; ++i) {
            final ConstraintWidget child = this.children[i];
            if (!layoutState.items.contains(child)) {
                layoutState.items.add(child);
            }
        }

        for (int j = 0; j < this.childCount; ++j) {
            WidgetGrouping.findDependents(this.children[j], n, list, layoutState);
        }

    }

    public void onChildrenChanged() {}

    @Override
    public void g(final ConstraintWidget constraintWidget, final HashMap hashMap) {
        super.g(constraintWidget, hashMap);
        final ChildContainer childContainer = (ChildContainer)constraintWidget;
        this.childCount = 0;
        for (int i = 0; i < childContainer.childCount; ++i) {
            this.addChild((ConstraintWidget) hashMap.get(childContainer.children[i]));
        }
    }
}
