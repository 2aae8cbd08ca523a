/*
 * Shows promotion notices as a paged carousel placed into a parent RelativeLayout, and advances it
 * on a Timer. showPromotions puts the promotions in order, sizes the pager, calls initViews to add
 * a grey container that grows from zero height, and attaches a HomePagerAdapter. When there are
 * two or more pages it also adds indicator radio buttons. Page selection, attach and detach all
 * work through the shared autoScrollTimer and handler: each restart cancels the old timer and
 * schedules a fresh PromotionAutoScrollTask, and detaching cancels it.
 */
package com.syralio.liveEasy.main.widget;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import unnamed.HomePagerAdapter;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.NoticeInfo;
import unnamed.PromotionAutoScrollTask;
import unnamed.UiHelper;
import unnamed.Util;

public class PromotionWidget extends AppCompatImageView {

    /**
     * Id given to the pager so that the indicator radio group can be aligned to it.
     */
    public static final int ID_VIEWPAGER = 10001;
    public Main main;
    public RelativeLayout parent, pagerContainer;
    public ViewPager viewPager;
    public ArrayList<NoticeInfo> promotions;
    /**
     * marginLeft and marginTop come from onLayout, and pagerHeight is set by showPromotions;
     * initViews sizes the container from pagerHeight plus indicatorHeight.
     */
    public int smallGap, largeGap, viewWidth, viewHeight, marginLeft, marginTop, indicatorHeight, pagerHeight;
    public Timer autoScrollTimer;
    public Handler handler = new Handler();

    /**
     * Cancels any running timer and schedules a new task after 5 s, then every 5 s. The new
     * Handler binds to the calling thread's Looper, so this must be called from a thread that has
     * one, such as the UI thread.
     */
    public static void restartAutoScroll(PromotionWidget promotionWidget) {
        if (promotionWidget.autoScrollTimer != null) {
            promotionWidget.autoScrollTimer.cancel();
            promotionWidget.autoScrollTimer = null;
        }
        promotionWidget.handler = null;
        promotionWidget.autoScrollTimer = new Timer();
        promotionWidget.handler = new Handler();
        PromotionAutoScrollTask task = new PromotionAutoScrollTask(promotionWidget);
        promotionWidget.autoScrollTimer.schedule(task, 5000L, 5000L); // first run after 5 s, then every 5 s

    }

    /**
     * Both gaps are computed once here from the screen density: 5 dp and 10 dp.
     */
    public PromotionWidget(Main context, RelativeLayout p) {
        super(context);
        main = context;
        parent = p;
        smallGap = dpToPx(5);
        largeGap = dpToPx(10);
    }

    public int dpToPx(int dp) {
        float f = scaleDp(dp);
        return (int) (f + 0.5);
    }

    public void reset() {

    }

    public float scaleDp(int originalDp) {
        return LiveEasyUtil.scaleByLargeScreen(
                main, LiveEasyUtil.density, originalDp);
    }

    /**
     * Does nothing without a parent; otherwise it adds a new container each time it is called,
     * sized from viewWidth, pagerHeight and indicatorHeight.
     */
    public void initViews() {

        if (parent == null)
            return;
        final int totalViewHeight = pagerHeight + indicatorHeight;

        pagerContainer = new RelativeLayout(main);
        pagerContainer.setBackgroundColor(0xfff0f0f0);
        // Stays hidden until the posted runnable runs, so the container is never drawn at full
        // height before its grow animation starts.
        pagerContainer.setVisibility(RelativeLayout.INVISIBLE);

        viewPager = new ViewPager(main);
        viewPager.setId(ID_VIEWPAGER);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        RelativeLayout.LayoutParams pagerParams =
                new RelativeLayout.LayoutParams(viewWidth, pagerHeight);
        pagerContainer.addView(viewPager, pagerParams);

        RelativeLayout indicatorView = new RelativeLayout(main);
        indicatorView.setBackgroundColor(0xfff0f0f0);
        RelativeLayout.LayoutParams indicatorParams =
                new RelativeLayout.LayoutParams(viewWidth, indicatorHeight);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pagerContainer.addView(indicatorView, indicatorParams);

        RelativeLayout.LayoutParams containerParams =
                new RelativeLayout.LayoutParams(viewWidth, totalViewHeight);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        containerParams.setMargins(marginLeft, marginTop, 0, 0);
        parent.addView(pagerContainer, containerParams);

        pagerContainer.post(new Runnable() {

            @Override
            public void run() {
                pagerContainer.setVisibility(RelativeLayout.VISIBLE);
                heightAnimator(pagerContainer, 0, totalViewHeight).start();
            }
        });
    }

    /**
     * On each frame, writes the animated integer into the view's layout height and sets the params
     * again to force a relayout. The view must already have layout params, i.e. be added to a
     * parent.
     */
    public final ValueAnimator heightAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value.intValue();
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public void showPromotions(List<NoticeInfo> notices) {

        // Order: "Y" promotions first, then an "sso" entry when the session is not bound, then all
        // other "p" notices. E.g. [p/Y A, n B, p/N C] unbound gives [A, sso, C].
        promotions = new ArrayList<NoticeInfo>();
        for (NoticeInfo info : notices) {
            // Add the Promotion which is Top
            if (info.noticeType.equalsIgnoreCase("p") && !Util.isBlank(info.promotion)) {
                if (info.promotion.equalsIgnoreCase("Y")) {
                    promotions.add(info);
                }
            }
        }
        // Adds a page with only its type set, which the adapter receives along with the real
        // promotions.
        if (!LoginSession.bindWithThePoint) {
            NoticeInfo info = new NoticeInfo();
            info.noticeType = "sso";
            promotions.add(info);
        }
        for (NoticeInfo info : notices) {
            // Add the Promotion which is Not Top
            if (info.noticeType.equalsIgnoreCase("p")) {
                // Skips the "Y" promotions already added by the first loop; blank or other values
                // fall through and are added here.
                if (info.noticeType.equalsIgnoreCase("p") && !Util.isBlank(info.promotion)) {
                    if (info.promotion.equalsIgnoreCase("Y")) {
                        continue;
                    }
                }

                promotions.add(info);
            }
        }
        UiHelper.newBuilder("promotionList size: ").append(promotions.size()).toString();
        if (promotions != null && promotions.size() > 0) {
            // The pager height is the scaled 340 px minus two small gaps, e.g. 400 - 2*5 = 390 if
            // the helper returns 400.
            pagerHeight = LiveEasyUtil.heightToPx(340.0f) - smallGap * 2;
            viewHeight = pagerHeight;
            // Reports the height to the activity before the views are built; the else branch
            // reports zero when the list is empty.
            main.setPromotionHeight(viewHeight);
            initViews();
            HomePagerAdapter adapter = new HomePagerAdapter(
                    main.getSupportFragmentManager(), main, promotions);
            viewPager.setAdapter(adapter);
            // Inside this branch the size is at least one, so numRadio always equals the promotion
            // count.
            int numRadio = promotions.size() == 0 ? 1 : promotions.size();

            if (promotions.size() > 1) {
                final RadioGroup radioGroup = new RadioGroup(main);
                radioGroup.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                radioGroup.setOrientation(RadioGroup.HORIZONTAL);
                radioGroup.removeAllViews();
                radioGroup.setPadding(largeGap, 0, 0, largeGap);
                final RadioButton[] radios = new RadioButton[numRadio];
                for (int i = 0; i < promotions.size(); i++) {
                    radios[i] = new RadioButton(main);
                    radios[i].setButtonDrawable(R.drawable.new_radio_background);
                    radios[i].setPadding(largeGap, 0, 0, 0);
                    // Disabled so the indicators only show the current page; the pager is what
                    // changes them.
                    radios[i].setEnabled(false);
                    radios[i].setScaleX(0.9f);
                    radios[i].setScaleY(0.9f);
                    radioGroup.addView(radios[i]);
                }

                RelativeLayout.LayoutParams radioGroupParams =
                        UiHelper.createParamsWithTwoRules(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_TOP, ID_VIEWPAGER);
                pagerContainer.addView(radioGroup, radioGroupParams);

                final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(final int position) {
                        if (radios.length > 0) {
                            // RadioGroup gives each added button a generated id, which is why
                            // check can use getId here.
                            radioGroup.check(radios[position].getId());
                        }
                        // If the user slides the promotion, restart the auto scroll timing
                        if (promotions.size() > 1) {
                            restartAutoScroll(PromotionWidget.this);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                };
                viewPager.setOnPageChangeListener(pageListener);
                // Posted so that it runs after the pager is laid out; it marks the first indicator
                // and starts automatic paging.
                viewPager.post(new Runnable() {

                    @Override
                    public void run() {
                        pageListener.onPageSelected(0);
                        if (promotions.size() > 1) {
                            restartAutoScroll(PromotionWidget.this);
                        }
                    }
                });
            }
        } else {
            main.setPromotionHeight(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes automatic paging after the widget is attached again, but only when detaching
        // cleared the timer and there is more than one page.
        if (autoScrollTimer == null && promotions != null && promotions.size() > 1) {
            restartAutoScroll(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the view is off-window; setting it to null lets onAttachedToWindow
        // start a fresh one.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The last-measured sizes are kept, so this viewHeight replaces the value that
        // showPromotions assigned.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Used by initViews as the container's left and top margins within parent.
        marginLeft = left;
        marginTop = top;
    }

}
