package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChildHelper {

  public final Callback mCallback;
  public final Bucket mBucket;
  public final List<View> mHiddenViews;

  public ChildHelper(Callback callback) {
    mCallback = callback;
    mBucket = new Bucket();
    mHiddenViews = new ArrayList<View>();
  }

  /**
   * Returns the underlying {@link ViewGroup}'s child View object at the specified index.
   * @param index The raw index, including hidden views.
   * @return The view object currently at the specified index.
   */
  public View getUnfilteredChildAt(int index) {
    return ((RecyclerChildBridge)mCallback).recyclerView.getChildAt(index);
  }

  /**
   * Adds a view to the RecyclerView at the given visible index.
   *
   * @param child The view to add to the ChildHelper
   * @param index The index at which the child will be added, or a negative value to append it
   * @param hidden If set to true, this item will be added to the ChildHelper in <i>hidden</i>
   *               mode.
   */
  public void addView(View child, int index, boolean hidden) {
    final int offset;
    if (index < 0) {
      offset = ((RecyclerChildBridge) mCallback).getChildCount();
    } else {
      offset = toRawIndex(index);
    }
    mBucket.insert(offset, hidden);
    if (hidden) {
      mHiddenViews.add(child);
      ((RecyclerChildBridge) mCallback).markChildHidden(child);
    }
    RecyclerChildBridge bridge = (RecyclerChildBridge) mCallback;
    bridge.recyclerView.addView(child, offset);
    // let the RecyclerView handle the newly attached child
    bridge.recyclerView.a(child);
  }

  public final int toRawIndex(int index) {
    if (index < 0) {
      return -1; // anything below 0 won't work as diff will be undefined.
    }
    final int limit = ((RecyclerChildBridge) mCallback).getChildCount();
    int offset = index;
    while (offset < limit) {
      final int removedBefore = mBucket.countOnesBefore(offset);
      final int diff = index - (offset - removedBefore);
      if (diff == 0) {
        while (mBucket.get(offset)) { // ensure this offset is not hidden
          offset++;
        }
        return offset;
      } else {
        offset += diff;
      }
    }
    // if we are here, index has never been seen
    return -1;
  }

  /**
   * @see ViewGroup#attachViewToParent(View, int, ViewGroup.LayoutParams)
   */
  public void attachViewToParent(View child, int index, ViewGroup.LayoutParams layoutParams,
      boolean hidden) {
    final int offset;
    if (index < 0) {
      offset = ((RecyclerChildBridge) mCallback).getChildCount();
    } else {
      offset = toRawIndex(index);
    }
    mBucket.insert(offset, hidden);
    if (hidden) {
      mHiddenViews.add(child);
      ((RecyclerChildBridge) mCallback).markChildHidden(child);
    }
    ((RecyclerChildBridge) mCallback).attachChild(child, offset, layoutParams);
  }

  /**
   * Removes the view from the ChildHelper. If the view is hidden, it is also removed from the
   * hidden views. Nothing happens if there is no view at the given index.
   *
   * @param index The index of the child which will be removed.
   */
  public void removeViewAt(int index) {
    final int offset = toRawIndex(index);
    final View view = ((RecyclerChildBridge) mCallback).getChildAt(offset);
    if (view == null) {
      return;
    }
    if (mBucket.remove(offset)) {
      removeViewIfHidden(view);
    }
    ((RecyclerChildBridge) mCallback).removeChildAt(offset);
  }

  /**
   * Removes a view from the ChildHelper if it is a hidden view.
   *
   * @param view The view to remove
   * @return True if the View is found and it is hidden. False otherwise.
   */
  public final boolean removeViewIfHidden(View view) {
    if (mHiddenViews.remove(view)) {
      ((RecyclerChildBridge) mCallback).markChildShown(view);
      return true;
    }
    return false;
  }

  /**
   * Detaches the view at the given index from the RecyclerView and marks its holder as
   * temporarily detached.
   *
   * @param index The index of the view to detach
   */
  public void detachViewFromParent(int index) {
    final int offset = toRawIndex(index);
    mBucket.remove(offset);
    RecyclerChildBridge bridge = (RecyclerChildBridge) mCallback;
    View child = bridge.recyclerView.getChildAt(offset);
    if (child != null) {
      RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(child);
      if (holder != null) {
        if (holder.isTmpDetached() && !holder.shouldIgnore()) {
          StringBuilder message = new StringBuilder()
              .append("called detach on an already detached child ")
              .append(holder);
          throw new IllegalArgumentException(
              UiHelper.appendRecyclerText(bridge.recyclerView, message));
        }
        // mark the holder as temporarily detached
        holder.addFlags(256);
      }
    }
    RecyclerView.a(bridge.recyclerView, offset);
  }

  /**
   * Returns the number of children that are not hidden.
   *
   * @return Number of children that are not hidden.
   * @see #getChildAt(int)
   */
  public int getChildCount() {
    return ((RecyclerChildBridge)mCallback).getChildCount() - mHiddenViews.size();
  }

  /**
   * Returns the total number of children.
   *
   * @return The total number of children including the hidden views.
   * @see #getUnfilteredChildAt(int)
   */
  public int getUnfilteredChildCount() {
    return ((RecyclerChildBridge)mCallback).getChildCount();
  }

  /**
   * Returns a child by visible index.
   *
   * @param index The visible index of the child. Keep in mind that this index depends on the
   *              current number of hidden views so it may not always match the underlying
   *              RecyclerView's child index.
   * @return The child view that is at the given index
   */
  public View getChildAt(int index) {
    final int offset = toRawIndex(index);
    return ((RecyclerChildBridge) mCallback).getChildAt(offset);
  }

  /**
   * Returns the index of the child in the set of visible views. This does not include the
   * hidden views.
   *
   * @param child The child whose index will be returned.
   * @return The index of the child in terms of the visible views (i.e., does not include the
   * hidden views) or <code>-1</code> if the View is not a child of the RecyclerView or it
   * is <b>hidden</b>.
   */
  public int indexOfVisibleChild(View child) {
    final int childIndex = ((RecyclerChildBridge) mCallback).recyclerView.indexOfChild(child);
    if (childIndex == -1) {
      return -1;
    }
    final boolean hidden = mBucket.get(childIndex);
    if (hidden) {
      return -1;
    }
    return childIndex - mBucket.countOnesBefore(childIndex);
  }

  /**
   * Returns whether a View is currently hidden.
   *
   * @param view The view to check for hidden status
   * @return True if the View is currently not visible to the RecyclerView
   */
  public boolean isHidden(View view) {
    return mHiddenViews.contains(view);
  }

  @Override
  public String toString() {
    return mBucket.toString() + ", hidden list:" + mHiddenViews.size();
  }

  public static class Bucket {

    final static int BITS_PER_WORD = 64;

    public long bits = 0;
    public Bucket next;

    public void set(int index) {
      if (index >= BITS_PER_WORD) {
        ensureNext();
        next.set(index - BITS_PER_WORD);
      } else {
        // 设置指定索引位置为 1（逻辑或（or）运算）
        bits |= 1L << index;
      }
    }
    public void clear(int index) {
      if (index >= BITS_PER_WORD) {
        if (next != null)
          next.clear(index - BITS_PER_WORD);
      } else {
        // 设置指定索引位置为 0
        bits &= ~(1L << index);
      }
    }
    public final void ensureNext() {
      if (next == null) {
        next = new Bucket();
      }
    }

    public boolean get(int index) {
      if (index >= BITS_PER_WORD) {
        ensureNext();
        return next.get(index - BITS_PER_WORD);
      } else {
        return (bits & (1L << index)) != 0;
      }
    }
    public void reset() {
      bits = 0;
      if (next != null) {
        next.reset();
      }
    }
    public void insert(int index, boolean value) {
      if (index >= BITS_PER_WORD) {
        ensureNext();
        next.insert(index - BITS_PER_WORD, value);
      } else {
        final boolean lastBit = (bits & (1L << (BITS_PER_WORD - 1))) != 0; // 最高位的值
        final long mask = (1L << index) - 1; // 插入位值之前的那部分
        final long before = bits & mask;
        final long after = ((bits & ~mask) << 1); // 插入位值之后的那部分
        bits = before | after;
        if (value) {
          set(index);
        } else {
          clear(index);
        }
        // 最高位被推出或已有下一段时，需要把最高位插入下一段
        if (lastBit || next != null) {
          ensureNext();
          next.insert(0, lastBit);
        }
      }
    }
    public boolean remove(int index) {
      if (index >= BITS_PER_WORD) {
        ensureNext();
        return next.remove(index - BITS_PER_WORD);
      } else {
        final long mask = (1L << index); // 只有一个 1，其它都是 0
        final boolean value = (bits & mask) != 0; // 想要移除的索引位置的值是否为 1
        bits &= ~mask; // 将 bits 想要移除的索引位置的值设置为 0
        final long mask2 = mask - 1;
        final long before = bits & mask2;
        final long after = Long.rotateRight(bits & ~mask2, 1);
        bits = before | after; // 重新计算 bits 的值
        if (next != null) {
          if (next.get(0)) {
            set(BITS_PER_WORD - 1);
          }
          next.remove(0);
        }
        return value;
      }
    }

    public int countOnesBefore(int index) {
      if (next == null) {
        if (index >= BITS_PER_WORD) {
          return Long.bitCount(bits);
        } else {
          final long mask = (1L << index) - 1; // 只保留较低的 index 位
          return Long.bitCount(bits & mask);
        }
      } else {
        if (index < BITS_PER_WORD) {
          final long mask = (1L << index) - 1;
          return Long.bitCount(bits & mask);
        } else {
          return next.countOnesBefore(index - BITS_PER_WORD) + Long.bitCount(bits);
        }
      }
    }
    @Override
    public String toString() {
      return next == null ?
          Long.toBinaryString(bits)
          : next.toString() + "xx" + Long.toBinaryString(bits);
    }

  }

  public interface Callback {
  }

}
