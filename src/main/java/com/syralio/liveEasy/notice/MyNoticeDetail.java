/*
 * Shows the details of one notice in a scrolling layout built entirely in code. onCreate reads the
 * session id and the notice id and type from the intent and sets up an empty RelativeLayout inside
 * a ScrollView. reloadLang starts NoticeDetailTask with those three values unless the screen is
 * returning from the image or PDF viewer. buildDetailView takes a NoticeGroup and fills the
 * layout, branching throughout on whether the notice type is "p". openImage and openPdf set the
 * shared AppConfig.overlayShown flag, and reloadLang reads it and then clears it.
 */
package com.syralio.liveEasy.notice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;
import com.syralio.liveEasy.widget.OnlineImage;
import com.syralio.liveEasy.widget.PdfView;
import com.syralio.liveEasy.widget.PopupWebView;

import unnamed.AppConfig;
import unnamed.LiveEasyUtil;
import unnamed.PicassoProvider;
import com.squareup.picasso.RequestCreator;
import unnamed.LoginSession;
import unnamed.NoticeDetailTask;
import unnamed.NoticeGroup;
import unnamed.Util;

public class MyNoticeDetail extends LoginBase{
    /**
     * noticeType comes from an intent extra and is compared case-insensitively with "p" in many
     * places, so the extra must be present.
     */
    public String sId, noticeId, noticeType;
    /**
     * Screen width minus the inherited padding on both sides. For example, a 1080 screen width
     * with padding 30 gives 1020.
     */
    public int contentWidth;
    public RelativeLayout contentLayout;
 
     @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.notice);
        btnBackClass = null;
        super.onCreate(savedInstanceState);

        // The back target becomes Main only when come_from equals "main", ignoring case; otherwise
        // btnBackClass stays null.
        if (!Util.isBlank(getIntent().getStringExtra("come_from"))) {
            if (getIntent().getStringExtra("come_from").equalsIgnoreCase("main")) {
                btnBackClass = Main.class;
            }
        }
        this.sId = LoginSession.sessionId;
        Intent intent = getIntent();
        noticeId = intent.getStringExtra("noticeId");
        noticeType = intent.getStringExtra("noticeType");
        String response = "s_id: " + sId;
        contentWidth = LiveEasyUtil.screenWidth - padding * 2;

        ScrollView scrollView = new ScrollView(this);
        contentLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams contentParama = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the scroll area below the view with id 1004 in the inherited layout.
        // RelativeLayout ignores the rule if no sibling has that id.
        contentParama.addRule(RelativeLayout.BELOW, 1004);
        contentParama.topMargin = padding;
        contentParama.leftMargin = padding;
        contentParama.bottomMargin = padding;

        // The content layout fills the ScrollView, and the ScrollView gets contentWidth plus top,
        // left and bottom margins.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        scrollView.addView(contentLayout, scrollParams);
        layout.addView(scrollView, contentParama);
    }

    /**
     * Removes earlier children first, so a second call rebuilds the screen instead of stacking
     * duplicate views. Views are chained top to bottom through BELOW rules on the fixed ids 33001
     * to 33014. Changing an id therefore means changing every rule that points at it.
     * measureHeight, from getIntPixel(20), is the height of one text line in the detail rows.
     */
    public void buildDetailView(final NoticeGroup notice) {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        final int measureHeight = getIntPixel(20);
        int margin = getIntPixel(10);
        int bottomPadding = getIntPixel(10);

        ImageView imgTitle = new ImageView(this);
        imgTitle.setScaleType(ImageView.ScaleType.FIT_XY);
        imgTitle.setId(33001);
        // Only type "p" notices make the title image tappable to open it in the image viewer.
        if (noticeType.equalsIgnoreCase("p")) {
            imgTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(notice.getTitlePath());
                }
            });
        }
        RelativeLayout.LayoutParams layoutImgTitle = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutImgTitle.addRule(RelativeLayout.BELOW, 1004);
        contentLayout.addView(imgTitle, layoutImgTitle);

        String returnResponse = "notice.getTitlePath(): " + notice.getTitlePath();

        RequestCreator request = PicassoProvider.getInstance(this).load(LiveEasyUtil.emptyUrlOr(notice.getTitlePath()));
        // A height of 0 tells Picasso to keep the aspect ratio while fitting the width to
        // contentWidth.
        request.resize(contentWidth, 0);
        request.into(imgTitle, null);

        TextView txtTitle = LiveEasyUtil.createTextViewWithSetup(this, notice.title, AppConfig.fontSizeMediumLarge, -9276555, Typeface.BOLD);
        txtTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtTitle.setId(33002);
        txtTitle.setPadding(margin, padding, margin, padding);
        // Non-"p" notices get a solid title color and a click log entry. "p" notices get a bitmap
        // background and a promotion log entry keyed by notice id.
        if (!noticeType.equalsIgnoreCase("p")) {
            txtTitle.setBackgroundColor(-3089950);
            LiveEasyUtil.logClick("Property Notice", notice.title + " detail");
        } else {
            txtTitle.setBackground(new BitmapDrawable(getResources(), LiveEasyUtil.loadBitmap(this, R.drawable.notice_details_promotion_title_bkg)));
            LiveEasyUtil.logPromotion(notice.noticeId);
        }
        RelativeLayout.LayoutParams layoutTxtTitle = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTxtTitle.addRule(RelativeLayout.BELOW, 33001);
        contentLayout.addView(txtTitle, layoutTxtTitle);

        // Each row is a label column of labelWidth and a value column of maxWidth. maxWidth is
        // measured from the full screen width, not contentWidth. For example, if getIntPixel(150)
        // is 300 and getIntPixel(10) is 20 on a 1080 screen, maxWidth is 760.
        final int labelWidth = getIntPixel(150);
        final int maxWidth = LiveEasyUtil.screenWidth - labelWidth - getIntPixel(10);
        RelativeLayout detailLayout = new RelativeLayout(this);
        detailLayout.setBackgroundColor(-657931);
        detailLayout.setId(33003);
        detailLayout.setPadding(0, 0, 0, bottomPadding);
        RelativeLayout.LayoutParams layoutDetail = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutDetail.addRule(RelativeLayout.BELOW, 33002);

        TextView txtLb = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.release_date), AppConfig.fontSizeMediumLarge, -5526355, Typeface.BOLD);
        txtLb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtLb.setPadding(margin, 0, 0, 0);
        txtLb.setId(33004);
        RelativeLayout.LayoutParams layoutTxtLb = new RelativeLayout.LayoutParams(labelWidth, measureHeight);
        // No sibling inside detailLayout has id 33003, so this rule does not move the first row;
        // it starts at the top, offset by topMargin.
        layoutTxtLb.addRule(RelativeLayout.BELOW, 33003);
        layoutTxtLb.topMargin = padding;

        TextView txtContent = LiveEasyUtil.createTextViewWithSetup(this, notice.releaseDate, AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        txtContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtContent.setId(33005);
        RelativeLayout.LayoutParams layoutTxtContent = new RelativeLayout.LayoutParams(maxWidth, measureHeight);
        layoutTxtContent.addRule(RelativeLayout.BELOW, 33003);
        // The value sits to the right of its label through leftMargin = labelWidth. Each following
        // pair anchors BELOW the previous value's id, so rows stack on the value views.
        layoutTxtContent.leftMargin = labelWidth;
        layoutTxtContent.topMargin = padding;

        TextView txtLb2 = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.event_date), AppConfig.fontSizeMediumLarge, -5526355, Typeface.BOLD);
        txtLb2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtLb2.setPadding(margin, 0, 0, 0);
        txtLb2.setId(33006);
        RelativeLayout.LayoutParams layoutTxtLb2 = new RelativeLayout.LayoutParams(labelWidth, measureHeight);
        layoutTxtLb2.addRule(RelativeLayout.BELOW, 33005);
        layoutTxtLb2.topMargin = padding;

        TextView txtContent2 = LiveEasyUtil.createTextViewWithSetup(this, notice.eventDate, AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        txtContent2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtContent2.setId(33007);
        RelativeLayout.LayoutParams layoutTxtContent2 = new RelativeLayout.LayoutParams(maxWidth, measureHeight);
        layoutTxtContent2.addRule(RelativeLayout.BELOW, 33005);
        layoutTxtContent2.leftMargin = labelWidth;
        layoutTxtContent2.topMargin = padding;

        TextView txtLb3 = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.event_time), AppConfig.fontSizeMediumLarge, -5526355, Typeface.BOLD);
        txtLb3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtLb3.setPadding(margin, 0, 0, 0);
        txtLb3.setId(33008);
        RelativeLayout.LayoutParams layoutTxtLb3 = new RelativeLayout.LayoutParams(labelWidth, measureHeight);
        layoutTxtLb3.addRule(RelativeLayout.BELOW, 33007);
        layoutTxtLb3.topMargin = padding;

        TextView txtContent3 = LiveEasyUtil.createTextViewWithSetup(this, notice.eventTime, AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        txtContent3.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtContent3.setId(33009);
        int numOfLines = calNumOfLines(notice.eventTime, maxWidth);
        txtContent3.setLines(numOfLines);
        // Row height grows with the line count from calNumOfLines. For example, 3 lines give 3 ×
        // measureHeight.
        RelativeLayout.LayoutParams layoutTxtContent3 = new RelativeLayout.LayoutParams(maxWidth, numOfLines * measureHeight);
        layoutTxtContent3.addRule(RelativeLayout.BELOW, 33007);
        layoutTxtContent3.leftMargin = labelWidth;
        layoutTxtContent3.topMargin = padding;

        TextView txtLb4 = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.area), AppConfig.fontSizeMediumLarge, -5526355, Typeface.BOLD);
        txtLb4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtLb4.setPadding(margin, 0, 0, 0);
        txtLb4.setId(33010);
        // A blank address collapses both label and value to zero height. Their topMargin still
        // applies, so a gap of one padding remains.
        RelativeLayout.LayoutParams layoutTxtLb4 = new RelativeLayout.LayoutParams(labelWidth, Util.isBlank(notice.address)?0:measureHeight);
        layoutTxtLb4.addRule(RelativeLayout.BELOW, 33009);
        layoutTxtLb4.topMargin = padding;

        TextView txtContent4 = LiveEasyUtil.createTextViewWithSetup(this, notice.address, AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        txtContent4.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtContent4.setId(33011);
        int numOfLines2 = calNumOfLines(notice.address, maxWidth);
        txtContent4.setLines(numOfLines2);
        RelativeLayout.LayoutParams layoutTxtContent4 = new RelativeLayout.LayoutParams(maxWidth, Util.isBlank(notice.address)?0:numOfLines2 * measureHeight);
        layoutTxtContent4.addRule(RelativeLayout.BELOW, 33009);
        layoutTxtContent4.leftMargin = labelWidth;
        layoutTxtContent4.topMargin = padding;

        TextView txtLb5 = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.note), AppConfig.fontSizeMediumLarge, -5526355, Typeface.BOLD);
        txtLb5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        txtLb5.setPadding(margin, 0, 0, 0);
        txtLb5.setId(33012);
        RelativeLayout.LayoutParams layoutTxtLb5 = new RelativeLayout.LayoutParams(labelWidth, measureHeight);
        layoutTxtLb5.addRule(RelativeLayout.BELOW, 33011);
        layoutTxtLb5.topMargin = padding;

        // Falls back to "--" so the note row always shows text, and its line count is measured on
        // what is actually shown.
        String note = Util.isBlank(notice.getReason())?"--":notice.getReason();;
        TextView txtContent5 = LiveEasyUtil.createTextViewWithSetup(this,note , AppConfig.fontSizeMediumLarge, -10263709, Typeface.NORMAL);
        txtContent5.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int numOfLines3 = calNumOfLines(note, maxWidth);
        String linesRemark = "Morgan calNumOfLines returns " + numOfLines3;
        txtContent5.setLines(numOfLines3);
        txtContent5.setId(33013);
        RelativeLayout.LayoutParams layoutTxtContent5 = new RelativeLayout.LayoutParams(maxWidth, numOfLines3 * measureHeight);
        layoutTxtContent5.addRule(RelativeLayout.BELOW, 33011);
        layoutTxtContent5.leftMargin = labelWidth;
        layoutTxtContent5.topMargin = padding;

        contentLayout.addView(detailLayout, layoutDetail);
        detailLayout.addView(txtLb, layoutTxtLb);
        detailLayout.addView(txtContent, layoutTxtContent);
        detailLayout.addView(txtLb2, layoutTxtLb2);
        detailLayout.addView(txtContent2, layoutTxtContent2);
        detailLayout.addView(txtLb3, layoutTxtLb3);
        detailLayout.addView(txtContent3, layoutTxtContent3);
        detailLayout.addView(txtLb4, layoutTxtLb4);
        detailLayout.addView(txtContent4, layoutTxtContent4);
        // The note row exists only for non-"p" types; for "p" the chain ends at the address row.
        if (!noticeType.equalsIgnoreCase("p")) {
            detailLayout.addView(txtLb5, layoutTxtLb5);
            detailLayout.addView(txtContent5, layoutTxtContent5);
        }

        TableLayout detailTableLayout = new TableLayout(this);
        // A shrinkable first column lets long detail text wrap within contentWidth instead of
        // widening the table.
        detailTableLayout.setColumnShrinkable(0, true);
        detailTableLayout.setBackgroundColor(-657931);
        detailTableLayout.setId(33014);
        RelativeLayout.LayoutParams layoutTableLayout = new RelativeLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below detailLayout (33003), so the table follows the label/value block.
        layoutTableLayout.addRule(RelativeLayout.BELOW, 33003);

        TableRow detailRow = new TableRow(MyNoticeDetail.this);
        detailRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView txtDetail = LiveEasyUtil.createTextViewWithSetup(this, notice.reason, AppConfig.fontSizeMediumLarge, -13421773, Typeface.NORMAL);
        txtDetail.setPadding(margin, 0, 0, padding);
        String note2 = "Detail:" + notice.reason;
        TableRow.LayoutParams layoutTxtDetail = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTxtDetail.gravity = Gravity.LEFT;
        detailRow.addView(txtDetail, layoutTxtDetail);
        detailTableLayout.addView(detailRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!noticeType.equalsIgnoreCase("p")) {
            TableRow imageRow = new TableRow(MyNoticeDetail.this);
            imageRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView imgDetail = new ImageView(MyNoticeDetail.this);
            // The bitmap already on the notice is shown directly, while a tap opens the picture
            // URL in the full viewer.
            imgDetail.setImageBitmap(notice.image);
            imgDetail.setScaleType(ImageView.ScaleType.FIT_XY);
            imgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openImage(notice.getPicUrl());
                }
            });
            TableRow.LayoutParams layoutImgDetail = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutImgDetail.gravity = Gravity.LEFT;
            layoutImgDetail.setMargins(margin, 0, 0, padding);
            imageRow.addView(imgDetail, layoutImgDetail);
            detailTableLayout.addView(imageRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // fileDescList and imageList are paired by index. imageList needs at least as many
            // entries as fileDescList, or get(i) throws while the list is being built.
            if (notice.fileDescList.size() > 0) {
                int i = 0;
                for (final String filename : notice.fileDescList) {
                    String aa = "attachment index:" + i;
                    final String attachmentPath = notice.imageList.get(i);
                    String returnResponse1 = "Attachment path: " + attachmentPath;
                    // Detection is a case-sensitive substring test, so "doc.PDF" is opened as an
                    // image and any path containing ".pdf" anywhere goes to the PDF viewer.
                    final Boolean isPdf = attachmentPath.contains(".pdf");
                    String returnResponse2 = "pdf: " + isPdf;
                    TextView txtFilename = LiveEasyUtil.createTextViewWithSetup(this, filename, AppConfig.fontSizeMediumLarge, -16755169, Typeface.BOLD);
                    txtFilename.setPadding(margin, getIntPixel(5), 0, padding);
                    // A final copy of the loop index lets the listener read the matching entry
                    // after i has moved on.
                    final int position = i;
                    txtFilename.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPdf) {
                                openPdf(notice.imageList.get(position));
                            } else {
                                try {
                                    openImage(attachmentPath);
                                } catch (IndexOutOfBoundsException e) {
                                    String returnResponse3 = "e : " + e;
                                    LiveEasyUtil.createAlertDialogWithTitle(context, R.string.error, R.string.msg_internet_error, R.string.ok).show();
                                }

                            }

                        }

                    });

                    TableRow fileRow = new TableRow(MyNoticeDetail.this);
                    fileRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TableRow.LayoutParams layoutTxtFilename = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutTxtFilename.gravity = Gravity.LEFT;
                    fileRow.addView(txtFilename, layoutTxtFilename);
                    detailTableLayout.addView(fileRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    i++;
                }
            }
            final TableRow refNoRow = new TableRow(MyNoticeDetail.this);
            refNoRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The reference number is shown after the attachments, as the last row of non-"p"
            // notices.
            TextView txtRefNo = LiveEasyUtil.createTextViewWithSetup(this, getText(R.string.reference_no) + notice.refNo, AppConfig.fontSizeMediumLarge, -10066330, Typeface.NORMAL);
            txtRefNo.setPadding(margin, getIntPixel(5), 0, padding);
            TableRow.LayoutParams layoutTxtRefNo = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutTxtRefNo.gravity = Gravity.LEFT;
            refNoRow.addView(txtRefNo, layoutTxtRefNo);
            detailTableLayout.addView(refNoRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        contentLayout.addView(detailTableLayout, layoutTableLayout);
        // The button appears only for "p" notices with a non-blank reason. It is placed below the
        // table (33014). The reason text is used as a web address.
        if (noticeType.equalsIgnoreCase("p") && !Util.isBlank(notice.getReason())) {
            TextView viewDetail = LiveEasyUtil.createTextViewWithSetup(this, getString(R.string.view_detail), AppConfig.marginLarge, Color.WHITE, Typeface.BOLD);
            viewDetail.setGravity(Gravity.CENTER);
            viewDetail.setBackgroundColor(-13267771);
            viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so the user has to choose OK or Cancel.
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.go_third_party));
                    builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.cancel();
                            LiveEasyUtil.logPromotion(notice.noticeId + " Open Detail");
                            // Addresses containing this host string open through ACTION_VIEW
                            // outside the app. All others open in PopupWebView with the address
                            // passed as the "url" extra.
                            if (notice.getReason().contains("yata.hk")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(notice.getReason()));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(MyNoticeDetail.this.context, PopupWebView.class);
                                intent.putExtra("url", notice.getReason());
                                MyNoticeDetail.this.context.startActivity(intent);
                            }
                        }
                    });

                    builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            });
            // Spans the screen width minus padding on both sides and is centred, so it lines up
            // with the content column above.
            RelativeLayout.LayoutParams layoutBtnViewDetail = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth - padding * 2, getIntPixel(40));
            layoutBtnViewDetail.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutBtnViewDetail.addRule(RelativeLayout.BELOW, 33014);
            layoutBtnViewDetail.bottomMargin = padding;

            contentLayout.addView(viewDetail, layoutBtnViewDetail);
        }
    }

    public void openImage(final String imagePath) {
        // Set before leaving so that reloadLang, when this screen resumes, does not fetch the
        // notice again.
        AppConfig.overlayShown = true;
        Intent i = new Intent(context, OnlineImage.class);
        i.putExtra("image_url", imagePath);
        context.startActivity(i);
    }

    public void openPdf(final String path) {
        AppConfig.overlayShown = true;
        // The flag is already set even when the path is blank and nothing opens, so the next
        // reloadLang also skips the fetch once.
        if (Util.isBlank(path)) {
            Log.e("MyNoticeDetail", "path is null");
            return;
        }
        Intent i = new Intent(this, PdfView.class);
        i.putExtra("path", path);
        startActivity(i);
    }

    @Override
    public void reloadLang() {
        // Updates the inherited title text: blank for "p" notices, the club notice string
        // otherwise.
        txtTitle.setText(noticeType.equalsIgnoreCase("p") ? "" : getString(R.string.mso_club_notice));

        // Skip reloading when returning from an opened image or PDF
        if (!AppConfig.overlayShown) {
            // The task receives session id, notice id and type in that order, with this activity
            // as its target.
            new NoticeDetailTask((MyNoticeDetail) context).execute(sId, noticeId, noticeType);
        }
        // Cleared on every call, so only the single return right after an overlay skips the fetch.
        AppConfig.overlayShown = false;
    }
}
