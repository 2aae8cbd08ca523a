/*
 * Keeps an unlock-key screen in step with its pager. When a page is selected, the activity's
 * current position and key-name label are updated, and its key fragment is refreshed if present.
 * Scroll events are ignored.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.alrovik.shksdk.external.UnlockKey2Activity;

public class UnlockKeyPageListener implements ViewPager.OnPageChangeListener {
    public final UnlockKey2Activity activity;

    public UnlockKeyPageListener(UnlockKey2Activity unlockKey2Activity) {
        this.activity = unlockKey2Activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPosition = position;
        // keyNames needs an entry for every page position, or get throws.
        this.activity.keyNameView.setText(this.activity.keyNames.get(this.activity.currentPosition));

        if (this.activity.keyFragment != null) {
            this.activity.keyFragment.refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
