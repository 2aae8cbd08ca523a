/*
 * Feeds a MessageList to a RecyclerView, building every row's views in code. onCreateViewHolder
 * supplies an empty RelativeLayout. onBindViewHolder clears it, fetches a fresh Message copy for
 * the position and adds views according to type and side. Option buttons call back into Chatbot: a
 * tap marks the stored record inactive, asks Chatbot to redraw that row and sends the option's
 * text as a new message. Because getItemViewType returns the position, each row has a view type of
 * its own, so holders are not shared between positions.
 */
package com.syralio.liveEasy.chatbot.object;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.chatbot.Chatbot;
import com.syralio.liveEasy.widget.OnlineImage;

import unnamed.AppConfig;
import unnamed.PicassoProvider;
import com.squareup.picasso.RequestCreator;
import unnamed.UiHelper;

import static unnamed.Util.isBlank;
import static unnamed.LiveEasyUtil.createTextViewWithSetup;
import static unnamed.LiveEasyUtil.heightToPx;
import static unnamed.LiveEasyUtil.loadBitmap;
import static unnamed.LiveEasyUtil.screenWidth;
import static unnamed.LiveEasyUtil.widthTo640Px;

public class MsgListViewAdapter extends RecyclerView.Adapter<MsgListViewAdapter.ViewHolder> {

    public static final String TAG = "MsgListViewAdapter";
    /**
     * Fixed view ids used as anchors for RelativeLayout rules inside one row. Option buttons take
     * ids counting up from MSG_VIEW_RES_ID.
     */
    public static int PIC_VIEW_RES_ID = 4471;
    public static int TXT_VIEW_RES_ID = 4470;
    public static int MSG_VIEW_RES_ID = 4473;
    public static int IMG_MSG_BUBBLE_RES_ID = 4474;
    public static int ITEM_VIEW_RES_ID = 4472;
    public static int VIDEO_ICON_RES_ID = 4475;

    public MessageList mMessageList;
    public Chatbot mContext;
    /**
     * Base spacing in pixels. Most paddings, margins and the option button width are multiples of
     * it.
     */
    public int padding;
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    public float textSize;

    /**
     * Wraps the outer RelativeLayout made in onCreateViewHolder, so the cast relies on that view
     * type. The field hides the inherited itemView with a RelativeLayout-typed reference to the
     * same view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemView;
        public ViewHolder(View v) {
            super(v);
            itemView = (RelativeLayout) v;

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are rebuilt from scratch on every bind, so children from an earlier bind must go
        // first.
        holder.itemView.removeAllViews();

        if (mMessageList != null) {
            // get builds a new Message from the stored record, so edits to msg, like the WAITING
            // text below, last only for this bind.
            final Message msg = mMessageList.get(position);
            // left: video
            if (msg.getType() == Message.Type.VIDEO) {
                // Right-side video entries add nothing and leave the row empty.
                if (!msg.isRight()) {
                    holder.itemView.setPadding(padding, 0, padding, 0);
                    // video icon
                    Bitmap movieIcon = loadBitmap(mContext, R.drawable.chatbot_ico_movie);


                    // Size is the bitmap's size times 1.2, passed through the helper conversions.
                    // A 50x40 bitmap asks for width 60 and height 48 before conversion.
                    int height = heightToPx((1.2f * movieIcon.getHeight()));
                    int width = widthTo640Px(1.2f * movieIcon.getWidth());
                    RelativeLayout.LayoutParams rlp;
                    RelativeLayout movieBackground = new RelativeLayout(mContext);
                    movieBackground.setBackgroundResource(R.drawable.chatbot_round_bkg);
                    movieBackground.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);

                    ImageView ivVideo = new ImageView(mContext);
                    ivVideo.setId(VIDEO_ICON_RES_ID);
                    ivVideo.setImageBitmap(movieIcon);
                    // Opens the url with an app that handles ACTION_VIEW. A blank url makes the
                    // tap do nothing.
                    ivVideo.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick( View v) {
                            String link = msg.getUrl();
                            if (!isBlank(link)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                mContext.startActivity(intent);
                            }
                        }
                    });
                    rlp = new RelativeLayout.LayoutParams(
                            width,
                            height
                    );
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ivVideo.setLayoutParams(rlp);
                    movieBackground.addView(ivVideo);
                    // text msg
                    TextView tvMsg = initMsgView(false, msg);
                    tvMsg.setId(MSG_VIEW_RES_ID);
                    tvMsg.setPadding(0, 0, 0, 0);
                    tvMsg.setBackgroundColor(Color.TRANSPARENT);
                    tvMsg.setTextColor(0xFF333333);
                    tvMsg.setTextIsSelectable(true);
                    rlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Anchors by the icon's id, which is why that id is set before this rule is
                    // built.
                    rlp.addRule(RelativeLayout.RIGHT_OF, VIDEO_ICON_RES_ID);
                    rlp.leftMargin = padding * 2;
                    tvMsg.setLayoutParams(rlp);
                    movieBackground.addView(tvMsg);

                    rlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    movieBackground.setLayoutParams(rlp);

                    holder.itemView.addView(movieBackground);
                }

            } else if (msg.getType() == Message.Type.IMAGE
                    || msg.getType() == Message.Type.OPTIONS
                    || msg.getType() == Message.Type.CALL_BACK) {
                // Right-side entries of these three types are not drawn.
                if (!msg.isRight()) {
                    holder.itemView.setPadding(padding, 0, padding, 0);
                    RelativeLayout.LayoutParams rlp;
                    RelativeLayout chatBackground = new RelativeLayout(mContext);
                    chatBackground.setBackgroundResource(R.drawable.chatbot_round_bkg);
                    chatBackground.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
                    // The text view is added first with MSG_VIEW_RES_ID, so the image, option and
                    // callback views can be placed BELOW it.
                    TextView tvMsg = initMsgView(false, msg);
                    tvMsg.setId(MSG_VIEW_RES_ID);
                    tvMsg.setPadding(0, 0, 0, 0);
                    tvMsg.setBackgroundColor(Color.TRANSPARENT);
                    tvMsg.setTextColor(0xFF333333);
                    tvMsg.setTextIsSelectable(true);
                    rlp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    tvMsg.setLayoutParams(rlp);
                    chatBackground.addView(tvMsg);

                    // A blank url skips this branch. The later branches test for other types, so
                    // an IMAGE entry without a url shows only its text.
                    if (msg.getType() == Message.Type.IMAGE && !isBlank(msg.getUrl())) {
                        // Both are 70 converted by getIntPixel. The image view takes that as its
                        // height and wraps its width.
                        int imgWidth = mContext.getIntPixel(70);
                        int imgHeight = mContext.getIntPixel(70);
                        ImageView ivImg = new ImageView(mContext);
                        ivImg.setBackgroundColor(Color.TRANSPARENT);

                        ivImg.setOnClickListener( new OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                showImage(msg.getUrl());
                            }
                        });


                        rlp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                imgWidth);
                        rlp.addRule(RelativeLayout.BELOW, tvMsg.getId());
                        rlp.topMargin = padding;
                        ivImg.setLayoutParams(rlp);
                        chatBackground.addView(ivImg);

                        RequestCreator imgReq = PicassoProvider.getInstance(mContext).load(msg.getUrl());
                        // resize(0, h) has Picasso scale to that height and keep the aspect ratio.
                        // The load runs asynchronously into ivImg with no callback.
                        imgReq.resize(0, imgWidth);
                        imgReq.into(ivImg, null);

                    } else if (msg.getType() == Message.Type.OPTIONS) {

                        // With no options nothing is added and the text view stays visible as the
                        // only content.
                        if (msg.getOptions() != null && msg.getOptions().size() > 0) {
                            // hide text message
                            tvMsg.setVisibility(View.GONE);
                            // anchorId chains the buttons: the first sits below the hidden text
                            // view, each later one below the previous button. With three options
                            // the ids are MSG_VIEW_RES_ID+1, +2 and +3; buttons two and three
                            // anchor to +1 and +2.
                            int anchorId = MSG_VIEW_RES_ID;
                            int buttonId = MSG_VIEW_RES_ID;
                            // The screen width minus six padding units. A 1080-pixel screen with
                            // padding 10 gives 1020-pixel buttons.
                            int buttonWidth = screenWidth - padding * 6;
                            for (final MessageOption messageOption : msg.getOptions()) {
                                TextView tvOption = createTextViewWithSetup(mContext, messageOption.getOptionName(), textSize, 0xFF3D9B45, Typeface.NORMAL);
                                tvOption.setBackgroundResource(R.drawable.chatbot_option_button);
                                tvOption.setGravity(Gravity.CENTER);
                                tvOption.setId(++buttonId);
                                tvOption.setPadding(padding, padding, padding, padding);
                                tvOption.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // position is captured at bind time. The status is written
                                        // before updateMessage, so the redrawn row reads
                                        // MSG_INACTIVE. Then the option's text is sent as the
                                        // reply.
                                        mMessageList.updateStatus(position, Message.MSG_INACTIVE);
                                        mContext.updateMessage(position);
                                        mContext.sendMessage(messageOption.getOptionTxt());
                                    }
                                });

                                // Rows already answered keep their buttons visible but faded and
                                // unclickable.
                                if (msg.getStatus() == Message.MSG_INACTIVE) {
                                    tvOption.setAlpha(0.5f);
                                    tvOption.setEnabled(false);
                                }
                                rlp = UiHelper.createParamsWithRule(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.BELOW, anchorId);
                                // Only buttons after the first get a top gap.
                                if (anchorId != MSG_VIEW_RES_ID) {
                                    rlp.topMargin = padding;
                                }
                                tvOption.setLayoutParams(rlp);
                                chatBackground.addView(tvOption);
                                anchorId = buttonId;
                            }
                        }

                    } else if(msg.getType() == Message.Type.CALL_BACK) {

                        if (msg.getCallBack() != null ) {

                            // Same width as the option buttons. The single button shows the
                            // callback's name below the message text.
                            int buttonWidth = screenWidth - padding * 6;
                            MessageCallBack callBack = msg.getCallBack();

                            TextView tvOption = createTextViewWithSetup(mContext, callBack.getCallBackName(), textSize, Color.WHITE, Typeface.NORMAL);
                            tvOption.setBackgroundResource(R.drawable.chatbot_call_back_button);
                            tvOption.setGravity(Gravity.CENTER);
                            tvOption.setPadding(padding, padding, padding, padding);

                            rlp = new RelativeLayout.LayoutParams(
                                    buttonWidth,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            rlp.addRule(RelativeLayout.BELOW, tvMsg.getId());
                            rlp.topMargin = padding;

                            tvOption.setLayoutParams(rlp);
                            chatBackground.addView(tvOption);
                        }
                    }
                    rlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    chatBackground.setLayoutParams(rlp);

                    holder.itemView.addView(chatBackground);
                }
                // left: waiting indicator
            } else if (msg.getType() == Message.Type.WAITING) {
                // The placeholder bubble is drawn only for left-side entries still at MSG_NEW.
                // Otherwise the row stays empty.
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                ImageView ivMsgBg = new ImageView(mContext);
                RelativeLayout.LayoutParams bgRlp = UiHelper.createParamsWithRule(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.ALIGN_PARENT_BOTTOM
                );
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                if (!msg.isRight() && msg.getStatus() == Message.MSG_NEW) {

                    Bitmap loadBg = loadBitmap(mContext, R.drawable.chatbot_bkg_msg_2a);
                    ivMsgBg.setId(IMG_MSG_BUBBLE_RES_ID);
                    ivMsgBg.setImageBitmap(loadBg);
                    bgRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ivMsgBg.setLayoutParams(bgRlp);
                    holder.itemView.addView(ivMsgBg);

                    // Writes an ellipsis into the detached copy, so the stored record keeps its
                    // own description.
                    msg.setDescription("...");
                    TextView tvMsg = initMsgView(false, msg);
                    tvMsg.measure(0,0);

                    rlp.addRule(RelativeLayout.RIGHT_OF, ivMsgBg.getId());
                    tvMsg.setLayoutParams(rlp);
                    holder.itemView.addView(tvMsg);

                }
            } else if (msg.getType() == Message.Type.TEXT) {
                // Text bubbles are capped at three quarters of the screen width. 1080 pixels gives
                // 810.
                int maxMsgWidth = (screenWidth * 3) / 4;

                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                ImageView ivMsgBg = new ImageView(mContext);

                RelativeLayout.LayoutParams bgRlp = UiHelper.createParamsWithRule(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.ALIGN_PARENT_BOTTOM
                );
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                if (msg.isRight()) {
                    Bitmap loadBg = loadBitmap(mContext, R.drawable.chatbot_bkg_msg_1a);
                    ivMsgBg.setId(IMG_MSG_BUBBLE_RES_ID);
                    ivMsgBg.setImageBitmap(loadBg);
                    bgRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ivMsgBg.setLayoutParams(bgRlp);
                    holder.itemView.addView(ivMsgBg);

                    TextView tvMsg = initMsgView(true, msg);
                    // measure(0,0) passes UNSPECIFIED specs, so getMeasuredWidth is the unwrapped
                    // text width. Only when that exceeds the cap is the width fixed, which forces
                    // wrapping.
                    tvMsg.measure(0,0);

                    // Right-side text sits LEFT_OF the bubble image pinned to the parent's right
                    // edge. The left branch mirrors this with RIGHT_OF.
                    rlp.addRule(RelativeLayout.LEFT_OF, ivMsgBg.getId());
                    if (tvMsg.getMeasuredWidth() > maxMsgWidth) {
                        rlp.width = maxMsgWidth;
                    }
                    tvMsg.setLayoutParams(rlp);
                    holder.itemView.addView(tvMsg);
                } else {
                    Bitmap loadBg = loadBitmap(mContext, R.drawable.chatbot_bkg_msg_2a);
                    ivMsgBg.setId(IMG_MSG_BUBBLE_RES_ID);
                    ivMsgBg.setImageBitmap(loadBg);
                    bgRlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ivMsgBg.setLayoutParams(bgRlp);
                    holder.itemView.addView(ivMsgBg);
                    TextView tvMsg = initMsgView(false, msg);
                    tvMsg.measure(0,0);

                    rlp.addRule(RelativeLayout.RIGHT_OF, ivMsgBg.getId());
                    if (tvMsg.getMeasuredWidth() > maxMsgWidth) {
                        rlp.width = maxMsgWidth;
                    }
                    tvMsg.setLayoutParams(rlp);
                    holder.itemView.addView(tvMsg);
                }
            }


        }
    }

    /**
     * msgs is held by reference, so records added to it later appear once the adapter is notified.
     */
    public MsgListViewAdapter(Chatbot context, float textSize, MessageList msgs, int padding) {
        this.mContext = context;
        this.textSize = textSize;
        this.mMessageList = msgs;
        this.padding = padding;
    }

    /**
     * Title and description are joined by a newline when both are present, with the title bold.
     * Blank parts are skipped, and both blank gives an empty text. Title "Hi" and description
     * "there" give "Hi\nthere", bold over 0..2 and normal over 2..8.
     */
    private TextView initMsgView(boolean isRight, Message msg) {
        String realDisplayText = "";
        if (!isBlank(msg.getTitle()) && !isBlank(msg.getDescription())) {
            realDisplayText = msg.getTitle() + "\n" + msg.getDescription();
        } else if (!isBlank(msg.getTitle())) {
            realDisplayText = msg.getTitle();
        } else if (!isBlank(msg.getDescription())) {
            realDisplayText = msg.getDescription();
        }
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        StyleSpan normalSpan = new StyleSpan(Typeface.NORMAL);
        SpannableString spannableString = new SpannableString(realDisplayText);
        if (!isBlank(msg.getTitle()) && !isBlank(msg.getDescription())) {
            spannableString.setSpan(boldSpan, 0, msg.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(normalSpan, msg.getTitle().length(), realDisplayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!isBlank(msg.getTitle())) {
            spannableString.setSpan(boldSpan, 0, realDisplayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!isBlank(msg.getDescription())) {
            spannableString.setSpan(normalSpan, 0, realDisplayText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (msg.getType() == Message.Type.WEB) {
            // Concatenation turns the spannable into a plain String, so WEB entries lose the bold
            // styling and gain the url on a new line.
            spannableString = new SpannableString( spannableString + "\n" + msg.getUrl() );
        }

        TextView tvMsg = new TextView(mContext);
        tvMsg.setBackgroundResource(isRight ? R.drawable.chatbot_round_right_msg : R.drawable.chatbot_round_left_msg);
        tvMsg.setTextSize(textSize);
        tvMsg.setGravity(Gravity.LEFT);
        tvMsg.setPadding(padding * 2, padding, padding * 2, padding);
        tvMsg.setTextColor(isRight ? 0xFFFFFFFF : 0xFF333333);
        tvMsg.setText(spannableString);
        tvMsg.setGravity(Gravity.LEFT);
        // Both the auto-link mask and addLinks make urls in the text tappable, and
        // setLinkTextColor colors them.
        tvMsg.setAutoLinkMask(Linkify.ALL);
        Linkify.addLinks(tvMsg, Linkify.WEB_URLS);
        tvMsg.setLinkTextColor(0xFF007DCC);
        return tvMsg;
    }

    /**
     * Ids equal positions, so an id does not follow a message when entries shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView never hands one row's holder to another
     * position, and pos in onCreateViewHolder equals that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MsgListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // The inner layout with ITEM_VIEW_RES_ID is dropped on the first bind, because
        // onBindViewHolder removes all children of this outer layout.
        RelativeLayout parentLayout = new RelativeLayout(mContext);
        RelativeLayout itemLayout = new RelativeLayout(mContext);
        itemLayout.setId(ITEM_VIEW_RES_ID);
        parentLayout.addView(itemLayout);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins of two padding units on the left, right and top space the rows apart.
        rlp.leftMargin = padding * 2;
        rlp.rightMargin = padding * 2;
        rlp.topMargin = padding * 2;
        parentLayout.setLayoutParams(rlp);
        ViewHolder viewHolder = new ViewHolder(parentLayout);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, matching the null guard in onBindViewHolder.
        return mMessageList != null ? mMessageList.size() : 0;
    }

    public void showImage(String fileUrl)
    {
        // Sets the shared overlayShown flag before opening the full-screen viewer, which gets the
        // url under the "image_url" extra.
        AppConfig.overlayShown = true;
        Intent lnchOnlineImage = new Intent(mContext, OnlineImage.class);
        lnchOnlineImage.putExtra("image_url", fileUrl);
        mContext.startActivity(lnchOnlineImage);
    }
}
