// Stand-in for androidx.recyclerview.widget.OrientationHelper, whose constructor is private to
// RecyclerView's package, so the copy VerticalOrientationHelper cannot extend the real class. It
// holds the layout manager the helper measures and declares the measurements a helper gives along
// its orientation.
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {

    protected final RecyclerView.LayoutManager mLayoutManager;

    /** Scratch rectangle for the transformed bounding boxes of child views. */
    final Rect mTmpRect = new Rect();

    OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract void offsetChildren(int amount);

    public abstract int getTotalSpace();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();
}
