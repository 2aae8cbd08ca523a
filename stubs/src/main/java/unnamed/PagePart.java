// Stand-in for com.github.barteksc.pdfviewer.model.PagePart (android-pdf-viewer, not served): one
// rendered piece of a page, kept in the page cache (the copy TilePool). Two parts are the same when
// they cover the same bounds of the same page; the cache order (height) is not compared.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PagePart {

    public final int userPage;
    public final int page;
    public final Bitmap bitmap;
    public final RectF pageRelativeBounds;
    public final boolean thumbnail;
    /** The cache order: parts with a lower value are evicted first. */
    public int height;

    public PagePart(int userPage, int page, Bitmap bitmap, RectF pageRelativeBounds, boolean thumbnail, int cacheOrder) {
        this.userPage = userPage;
        this.page = page;
        this.bitmap = bitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.thumbnail = thumbnail;
        this.height = cacheOrder;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PagePart)) {
            return false;
        }
        PagePart part = (PagePart) obj;
        RectF bounds = part.pageRelativeBounds;
        return part.page == page && part.userPage == userPage
                && (bounds == null ? pageRelativeBounds == null : pageRelativeBounds != null
                && bounds.left == pageRelativeBounds.left && bounds.right == pageRelativeBounds.right
                && bounds.top == pageRelativeBounds.top && bounds.bottom == pageRelativeBounds.bottom);
    }

    @Override
    public int hashCode() {
        return 31 * page + userPage;
    }
}
