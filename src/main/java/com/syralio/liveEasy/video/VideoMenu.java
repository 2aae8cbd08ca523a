/*
 * Lists the videos of a channel, with a banner, two description texts and a category spinner,
 * inside a scroll view. onCreate only starts MoviesListTask; buildContent receives the resulting
 * MovieList, builds the static part, stores the channel in channelInfo and fills listLayout.
 * selectCategory and addVideoItems both depend on channelInfo, listLayout and the size fields that
 * buildContent sets, so buildContent must run before either of them. Each list row shows a
 * thumbnail, a title and an online date, and tapping a row opens PopupVideoview with that movie's
 * video URL.
 */
package com.syralio.liveEasy.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.widget.PopupVideoview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.PicassoProvider;
import com.squareup.picasso.RequestCreator;
import unnamed.LiveEasyUtil;
import unnamed.MoviesListTask;
import unnamed.MovieList;
import unnamed.UiHelper;
import unnamed.Util;

public class VideoMenu extends LoginBase {
    /**
     * These sizes are computed once in buildContent and reused for every row that addVideoItems
     * builds.
     */
    public int contentWidth;
    public int bannerHeight;
    public int spacing;
    public int thumbnailHeight;
    public int thumbnailWidth;

    /**
     * This keeps the channel so selectCategory can refilter its movies without fetching them
     * again.
     */
    public MovieList channelInfo;
    public Spinner categorySpinner;
    public RelativeLayout listLayout;

    public void buildContent(MovieList channelEasy) {
        LiveEasyUtil.logClick("General", "Channel e-asy");

        channelInfo = channelEasy;

        Bitmap bmpBanner = LiveEasyUtil.loadBitmap(context, R.drawable.small_title_banner_620x54_tc);
        contentWidth = LiveEasyUtil.screenWidth - padding * 2;

        bannerHeight = LiveEasyUtil.heightToPx(bmpBanner.getHeight());
        spacing = getIntPixel(10);

        // Both thumbnail sides go through widthToPx, so the 270:190 ratio holds on any screen.
        thumbnailHeight = LiveEasyUtil.widthToPx(190);
        thumbnailWidth = LiveEasyUtil.widthToPx(270);

        ImageView ivBanner = new ImageView(context);
        // The scroll view and the first description text anchor themselves below id 33001.
        ivBanner.setId(33001);
        RelativeLayout.LayoutParams paramsBanner = new RelativeLayout.LayoutParams(contentWidth, bannerHeight);
        paramsBanner.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsBanner.addRule(RelativeLayout.BELOW, 1000);
        layout.addView(ivBanner, paramsBanner);
        // emptyUrlOr wraps the banner URL before loading, and fit() sizes the image to the
        // ImageView's laid-out bounds.
        RequestCreator request = PicassoProvider.getInstance(context).load(LiveEasyUtil.emptyUrlOr(channelEasy.getTitleBanner()));
        request.fit();
        request.into(ivBanner, null);


        RelativeLayout layoutMain = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsrlMain = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layoutMain, paramsrlMain);

        // The scroll view takes all the space below the banner, and everything after the banner
        // scrolls inside layoutMain.
        RelativeLayout.LayoutParams paramsMain = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 33001);
        layout.addView(scrollView, paramsMain);

        TextView easyDesc = LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.channel_easy_desc), AppConfig.fontSizeMediumLarge, 0xff6d6d6d, Typeface.NORMAL);
        easyDesc.setId(33002);
        // The text is inset by padding + spacing on each side. For example, a screen of 1080,
        // padding 20 and spacing 30 give a width of 1080 - 100 = 980.
        RelativeLayout.LayoutParams paramsEasyDesc = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - ((padding + spacing)) * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEasyDesc.leftMargin = padding + spacing;
        paramsEasyDesc.topMargin = spacing * 2;
        paramsEasyDesc.bottomMargin = LiveEasyUtil.widthToPx(30);
        paramsEasyDesc.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsEasyDesc.addRule(RelativeLayout.BELOW, 33001);
        layoutMain.addView(easyDesc, paramsEasyDesc);

        TextView easyDesc2 =
                LiveEasyUtil.createTextViewWithSetup(context, getString(R.string.channel_easy_desc2), AppConfig.fontSizeMediumLarge, 0xffd93838, Typeface.NORMAL);
        easyDesc2.setId(33003);
        RelativeLayout.LayoutParams paramsEasyDesc2 = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - ((padding + spacing)) * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsEasyDesc2.leftMargin = padding + spacing;
        paramsEasyDesc2.bottomMargin = LiveEasyUtil.widthToPx(52);
        paramsEasyDesc2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsEasyDesc2.addRule(RelativeLayout.BELOW, 33002);
        layoutMain.addView(easyDesc2, paramsEasyDesc2);

        Bitmap bmpSpinner = LiveEasyUtil.loadBitmap(context, R.drawable.liveeasy_channeleasy_selectionbar);
        //common dimension
        int barWidth = LiveEasyUtil.screenWidth - padding * 2;
        int barHeight = LiveEasyUtil.heightToPx(bmpSpinner.getHeight());

        ImageView ivSpinner = new ImageView(context);
        ivSpinner.setId(33004);
        ivSpinner.setImageBitmap(bmpSpinner);
        RelativeLayout.LayoutParams paramSpinner = new RelativeLayout.LayoutParams(barWidth, barHeight);
        paramSpinner.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramSpinner.addRule(RelativeLayout.BELOW, 33003);
        paramSpinner.bottomMargin = spacing * 2;
        layoutMain.addView(ivSpinner, paramSpinner);

        // Position 0 is the "All" entry, and category i appears at position i + 1. selectCategory
        // relies on this offset of one.
        List<String> categoryTitles = new ArrayList<String>();
        categoryTitles.add(getString(R.string.all));
        for (MovieList.Category cat : channelEasy.categories) {
            "cat.getTitle():".concat(cat.getTitle());
            categoryTitles.add(cat.getTitle());
        }

        categorySpinner = new Spinner(this);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        R.layout.vm_spinner_dropdown_item, categoryTitles);
        adapter.setDropDownViewResource(R.layout.hs_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);

        categorySpinner.setBackgroundColor(Color.TRANSPARENT);
        categorySpinner.setPadding(2 * spacing, 0, 0, 0);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Every selection, position 0 included, clears the list and rebuilds it.
                selectCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listLayout = new RelativeLayout(this);
        layoutMain.addView(categorySpinner, paramSpinner);


        // The list starts below the selection bar image (33004), which is what the spinner shares
        // its place with.
        RelativeLayout.LayoutParams paramsList = UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.BELOW, 33004);
        layoutMain.addView(listLayout, paramsList);

        addVideoItems(channelEasy.movies);
    }

    /**
     * Position 0 shows every movie. Any other position looks up categories.get(position - 1) and
     * keeps the movies whose categoryIds contain its id; for example, position 2 uses the second
     * category. Any exception is logged, and the list may then stay empty because it has already
     * been cleared.
     */
    public final void selectCategory(int position) {
        try {
            listLayout.removeAllViews();

            if (position == 0) {
                addVideoItems(channelInfo.movies);
            } else {
                int categoryId = channelInfo.categories.get(position - 1).categoryId;
                ArrayList<MovieList.Movie> filtered = new ArrayList<>();
                for (MovieList.Movie movie : channelInfo.movies) {
                    if (movie.categoryIds.contains(categoryId)) {
                        filtered.add(movie);
                    }
                }
                addVideoItems(filtered);
            }
        } catch (Exception e) {
            Log.e("VideoMenu", "e: " + e.toString());
        }
    }

    public final void addVideoItems(ArrayList<MovieList.Movie> movies) {
        // These counters give row, title and date ids, and they advance only for rows actually
        // shown. Because listLayout is cleared before each rebuild, the same ids are reused every
        // time.
        int idIndex = 1019;
        int titleIdIndex = 721;
        int dateIdIndex = 831;
        Date nowDate = new Date();
        // prevId starts at 0, so the first row's BELOW rule has no anchor and the row sits at the
        // top. Each later row is placed below the previous one.
        int prevId = 0;
        for (final MovieList.Movie movie : movies) {
            // A movie is skipped if its title is blank, it has no online date, its online date is
            // in the future, or its offline date is in the past. A null offline date means no end;
            // for example, online yesterday with no offline date is shown.
            if (Util.isBlank(movie.getTitle())
                    || movie.onlineDate == null
                    || movie.onlineDate.after(nowDate)
                    || (movie.offlineDate != null
                    && movie.offlineDate.before(nowDate))) continue;
            RelativeLayout vmItemLayout = new RelativeLayout(context);
            vmItemLayout.setId(idIndex++);
            vmItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The movie is captured per iteration, so each row opens its own video URL.
                    Intent vmIntent = new Intent(VideoMenu.this.context, PopupVideoview.class);
                    vmIntent.putExtra("video_url", movie.video);
                    context.startActivity(vmIntent);
                }
            });

            RelativeLayout.LayoutParams paramsItem =
                    UiHelper.createParamsWithRule(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.BELOW, prevId);


            paramsItem.bottomMargin = LiveEasyUtil.widthToPx(26);

            listLayout.addView(vmItemLayout, paramsItem);
            // The id just assigned becomes the anchor for the next row.
            prevId = idIndex - 1;

            //setup image
            ImageView ivItem = new ImageView(context);

            RelativeLayout.LayoutParams paramsItemImage = new RelativeLayout.LayoutParams(thumbnailWidth, thumbnailHeight);
            paramsItemImage.leftMargin = padding + spacing;
            paramsItemImage.bottomMargin = LiveEasyUtil.widthToPx(26);
            paramsItemImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            vmItemLayout.addView(ivItem, paramsItemImage);

            RequestCreator request = PicassoProvider.getInstance(context).load(LiveEasyUtil.emptyUrlOr(movie.previewImg));
            request.fit();
            request.into(ivItem, null);

            //setup text title
            TextView tvCartTitle = LiveEasyUtil.createTextViewWithSetup(context, movie.getTitle(), AppConfig.fontSizeMediumLarge, 0xFF000000, Typeface.BOLD);
            tvCartTitle.setId(titleIdIndex++);
            tvCartTitle.setPadding(0, 0, spacing, 0);
            RelativeLayout.LayoutParams paramsCatTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The title starts to the right of the thumbnail: padding + spacing for the thumbnail
            // margin, the thumbnail width, then 2 * spacing of gap. For example, 20 + 30 + 270 +
            // 60 = 380 when the thumbnail is 270 wide.
            paramsCatTitle.leftMargin = 3 * spacing + thumbnailWidth + padding;
            paramsCatTitle.topMargin = getIntPixel(2);
            paramsCatTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsCatTitle.addRule(RelativeLayout.BELOW, 33002);
            vmItemLayout.addView(tvCartTitle, paramsCatTitle);
            tvCartTitle.measure(0, 0);

            //setup date text
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String onlineTime = sdf.format(movie.onlineDate);

            TextView tvDate =
                    LiveEasyUtil.createTextViewWithSetup(context, onlineTime, AppConfig.fontSizeMediumLarge, 0xffa2a2a2, Typeface.NORMAL);
            RelativeLayout.LayoutParams paramsDate =
                    UiHelper.setIdAndCreateParams(tvDate, dateIdIndex++, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsDate.leftMargin = 3 * spacing + thumbnailWidth + padding;
            paramsDate.topMargin = padding;
            paramsDate.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The date sits below this row's own title, through the id just given to it.
            paramsDate.addRule(RelativeLayout.BELOW, tvCartTitle.getId());
            vmItemLayout.addView(tvDate, paramsDate);
            tvDate.measure(0, 0);

            //setup background
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(0xffa850b0);
            gradientDrawable.setCornerRadius(40);
            gradientDrawable.setStroke(1, 0xffa850b0);

            // This tests the size of the whole list passed in, not the row's position. With two or
            // more movies, every shown row gets a separator, the last one included; with exactly
            // one movie, no row does.
            if (movies.size() - 1 != 0) {
                ImageView ivSeparator = new ImageView(this);
                ivSeparator.setBackgroundColor(0xffa2a2a2);
                RelativeLayout.LayoutParams paramsSep = new RelativeLayout.LayoutParams(contentWidth - padding * 2, getIntPixel(1));
                paramsSep.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The one-unit line is pinned to the row's bottom edge and centred within
                // contentWidth minus two paddings.
                paramsSep.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                vmItemLayout.addView(ivSeparator, paramsSep);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = "";
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);
        // onCreate builds no content itself; the screen stays empty until buildContent is called
        // with the fetched MovieList.
        new MoviesListTask(this).execute();
    }

    @Override
    public void reloadLang() {

    }
}
