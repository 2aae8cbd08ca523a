package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the adapters CoverFlow accepts. Each item is a bitmap made by createBitmap and shown in
 * an ImageView of the width and height CoverFlow sets; CoverFlow reads those sizes back from the
 * child's layout params to turn it about its centre. Bitmaps are kept weakly, so they are made
 * again once the memory is reclaimed.
 */
public abstract class CoverFlowImageAdapter extends BaseAdapter {

    public float width;
    public float height;
    public final Map<Integer, WeakReference<Bitmap>> bitmaps = new HashMap<Integer, WeakReference<Bitmap>>();

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public abstract Bitmap createBitmap(int position);

    @Override
    public Bitmap getItem(int position) {
        WeakReference<Bitmap> ref = bitmaps.get(position);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null) {
            bitmap = createBitmap(position);
            bitmaps.put(position, new WeakReference<Bitmap>(bitmap));
        }
        return bitmap;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageView.setLayoutParams(new Gallery.LayoutParams((int) width, (int) height));
        imageView.setImageBitmap(getItem(position));
        return imageView;
    }
}
