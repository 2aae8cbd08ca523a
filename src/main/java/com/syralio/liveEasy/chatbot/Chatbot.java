/*
 * Runs a chat screen that talks to a chatbot over an OkHttp WebSocket and shows the exchange in a
 * RecyclerView. onCreate opens the socket, builds the input bar and the list, and sends a greeting
 * request with input turned off. receiveMessage turns input on again when a non-blank greeting
 * comes back. receiveMessage also removes the pending "waiting" placeholder and turns each reply
 * content into a Message of the matching type. The activity's state is shared by three parts:
 * mMessageList is the adapter's data, mUsers holds the chatbot at index 0 and the user at index 1,
 * and isWaiting records whether a placeholder is in the list. List refreshes are posted to the
 * RecyclerView so they run on the UI thread. onStop shuts the client and socket down, and
 * reloadLang recreates any of them that are null.
 */
package com.syralio.liveEasy.chatbot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.chatbot.object.Message;
import com.syralio.liveEasy.chatbot.object.MessageList;
import com.syralio.liveEasy.chatbot.object.MessageOption;
import com.syralio.liveEasy.chatbot.object.MsgListViewAdapter;
import com.syralio.liveEasy.chatbot.object.User;
import com.syralio.liveEasy.chatbot.websocket.ChatbotListener;
import com.syralio.liveEasy.chatbot.websocket.WebSocketMessage;
import com.syralio.liveEasy.chatbot.websocket.WebSocketReceiveMessage;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import unnamed.AppConfig;
import com.google.gson.Gson;
import unnamed.LiveEasyUtil;
import unnamed.LoginSession;
import unnamed.UiHelper;
import unnamed.Util;

public class Chatbot extends LoginBase {

    public static final String TAG = "Chatbot";

    /**
     * These view ids feed the RelativeLayout rules below: the list sits above DIVIDER_LINE_VIEW,
     * which sits above EDIT_BKG_VIEW, and the send button is placed relative to EDIT_TEXT_VIEW.
     */
    public static final short MESSAGE_VIEW = 3120;
    public static final short EDIT_TEXT_VIEW = 3121;
    public static final short SEND_BUTTONT_VIEW = 3122;
    public static final short EDIT_BKG_VIEW = 3123;
    public static final short DIVIDER_LINE_VIEW = 3124;
    /**
     * ws, listener and client are set to null in onStop and rebuilt in reloadLang, so code that
     * uses them later must expect null after a stop.
     */
    public WebSocket ws;
    public ChatbotListener listener;
    public OkHttpClient client;
    /**
     * The same MessageList object is handed to the adapter, so every change made here must be
     * followed by a notify call before the list shows it.
     */
    public MessageList mMessageList;
    public ArrayList<User> mUsers;
    public MsgListViewAdapter adapter;
    public String chatbotWebSocket = AppConfig.getChatbotUrl();


    public RecyclerView msgListView;
    public EditText editText;
    public ImageView sendBtn;

    /**
     * True from the moment a posted insert has shown a waiting placeholder until receiveMessage
     * removes it. It stops sendMessage from adding a second placeholder.
     */
    public boolean isWaiting;
    /**
     * Holds list indexes of option messages that receiveMessage marked inactive, so the posted
     * refresh can redraw each of them.
     */
    public List<Integer> inactiveOptionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Site code "OW" gets its own title string, and every other site gets the general chatbot
        // title.
        final String title = getString(LoginSession.siteCode.equalsIgnoreCase("OW") ? R.string.chatbot_OW
            : R.string.chatbot);
        titleStr = title;
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);

        // The socket is opened before any view exists. ChatbotListener is given this activity,
        // which gives it access to its public methods.
        client = new OkHttpClient();
        Request request = new Request.Builder().url(chatbotWebSocket).build();

        listener = new ChatbotListener(this);
        ws = client.newWebSocket(request, listener);

        initUsers();
        mMessageList = new MessageList();
    
        final Bitmap sendBitmap = LiveEasyUtil.loadBitmap(this, R.drawable.chatbot_btn_sentmsg);
    
        // Both sides are scaled from the bitmap and then enlarged by 5/4 with integer math, for
        // example 48 * 5 / 4 = 60.
        final int sendBtnHeight = LiveEasyUtil.heightToPx(sendBitmap.getHeight()) * 5 / 4;
        final int sendBtnWidth = LiveEasyUtil.widthTo640Px(sendBitmap.getWidth()) * 5 / 4;
    
        final RelativeLayout editLayout = new RelativeLayout(this);
        editLayout.setId(EDIT_BKG_VIEW);
    
        editLayout.setBackgroundColor(0xFFF4F4F4);
        editLayout.setPadding(padding, padding * 2, padding, padding * 3 / 2);
        editLayout.setGravity(Gravity.TOP);
    
        editText = LiveEasyUtil.newEditText(this, null, AppConfig.fontSizeLarge, 0xFF000000, Typeface.NORMAL);
    
        editText.setId(EDIT_TEXT_VIEW);
        editText.setBackgroundResource(R.drawable.chatbot_editbox);
        editText.setTypeface(null, Typeface.NORMAL);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editText.setPadding(padding * 2, padding, padding * 2, padding);
        // IME_ACTION_DONE makes the keyboard's action key report Done, which the editor listener
        // below turns into a send.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setHintTextColor(0xFFCCCCCC);
        editText.setHint(getString(R.string.chatbot_new_message));
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        editText.setSingleLine(false);
        editText.setHorizontallyScrolling(false);
        editText.setVerticalScrollBarEnabled(true);
        editText.setMaxLines(10);
    
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either a hardware Enter key event or the IME Done action sends the text, and
                // returning true consumes it. Any other action falls through to the default
                // handling.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                    msgAction();
                    return true;
                }
                return false;
            }
        });
    
        // The bar is screenWidth minus two paddings wide, so the text field takes what is left
        // after the send button: with 720, padding 10 and a 60 wide button it is 640.
        LayoutParams editLayoutLP = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2 - sendBtnWidth, LayoutParams.WRAP_CONTENT);
    
        // add editText to edit-backgorund
        editLayout.addView(editText, editLayoutLP);
    
        sendBtn = new ImageView(this);
        sendBtn.setId(SEND_BUTTONT_VIEW);
        sendBtn.setImageBitmap(sendBitmap);
    
        sendBtn.setOnClickListener(new OnClickListener() {
    
            @Override
            public void onClick(View v) {
                msgAction();
            }
        });
    
        LayoutParams sendBtnLP = new LayoutParams(sendBtnWidth, sendBtnHeight);
        // The button sits to the right of the text field and lines up with its bottom edge, so it
        // stays at the last line as the field grows up to 10 lines.
        sendBtnLP.addRule(RelativeLayout.RIGHT_OF, EDIT_TEXT_VIEW);
        sendBtnLP.addRule(RelativeLayout.ALIGN_BOTTOM, EDIT_TEXT_VIEW);
    
        // add send-button to edit-background
        editLayout.addView(sendBtn, sendBtnLP);
    
        LayoutParams bottomLayoutLP = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, LayoutParams.WRAP_CONTENT);
        // The input bar is pinned to the bottom of the inherited layout, and the divider and
        // message list are stacked above it.
        bottomLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutLP.leftMargin = padding;
        bottomLayoutLP.rightMargin = padding;
        bottomLayoutLP.bottomMargin = padding;

        // add edit-backgorund
        layout.addView(editLayout, bottomLayoutLP);
    
        RelativeLayout dividerLine = new RelativeLayout(this);
    
        dividerLine.setId(DIVIDER_LINE_VIEW);
        dividerLine.setBackgroundColor(0xFF888888);
    
        // A line as wide as the input bar, with a height of getIntPixel(1), drawn straight above
        // the bar.
        LayoutParams dividerLineLP = new LayoutParams(LiveEasyUtil.screenWidth - padding * 2, getIntPixel(1));
        dividerLineLP.addRule(RelativeLayout.ABOVE, EDIT_BKG_VIEW);
        dividerLineLP.leftMargin = padding;

        // add divider line above the edit-background
        layout.addView(dividerLine, dividerLineLP);

        // msg adapter
        adapter = new MsgListViewAdapter(this, AppConfig.fontSizeLarge, mMessageList, padding);
    
        msgListView = new RecyclerView(this);
        msgListView.setPadding(0, padding*2, 0, padding*2);

        msgListView.setId(MESSAGE_VIEW);
        msgListView.setBackgroundColor(0xFFF4F4F4);
        msgListView.setAdapter(adapter);

        // Workaround for the finding out IndexOutOfBoundsException in RecyclerView
        msgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The wrapper catches IndexOutOfBoundsException during layout, and turning off over-scroll
        // is part of the same handling.
        msgListView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false));

        // The observer keeps the newest rows in view whenever items are inserted or changed.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Scrolls to the last inserted row: inserting 2 items at position 3 scrolls to 4.
                msgListView.scrollToPosition(positionStart + itemCount - 1);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                msgListView.scrollToPosition(positionStart + itemCount);
            }
        });

        LayoutParams ListViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ListViewLP.addRule(RelativeLayout.ABOVE, DIVIDER_LINE_VIEW);
        // The list fills the space between the header view R.id.txtTop and the divider line.
        ListViewLP.addRule(RelativeLayout.BELOW, R.id.txtTop);
        ListViewLP.topMargin = padding;
        ListViewLP.leftMargin = padding;
        ListViewLP.rightMargin = padding;

        // add MsgList
        layout.addView(msgListView, ListViewLP);

        // Sent after the socket and all views exist, because loadMessages turns off editText and
        // sendBtn.
        loadMessages();

        msgListView.setOnTouchListener(new OnTouchListener() {
    
            @Override
            public boolean onTouch(View v, MotionEvent event) {
    
                // Touching the list hides the keyboard only when some view has focus. Returning
                // false lets the list still scroll and handle the touch.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
    
                if (((Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard((Activity) context, imm,  0);
                }
                return false;
            }
        });
    
        // The same keyboard hiding applies to touches on the surrounding layout outside the list.
        layout.setOnTouchListener(new OnTouchListener() {
    
            @Override
            public boolean onTouch(View v, MotionEvent event) {
    
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
    
                if (((Activity) context).getWindow().getCurrentFocus() != null) {
                    UiHelper.hideKeyboard((Activity) context, imm, 0);
                }
    
                return false;
            }
        });
    }

    private void loadMessages() {
        // Input stays off until receiveMessage gets a non-blank greeting reply and calls
        // enableEditTxt.
        editText.setEnabled(false);
        sendBtn.setEnabled(false);
        WebSocketMessage wsMessage = new WebSocketMessage();
        // A greeting request carries the text "hi" together with the session, member, site and
        // language of the current login. It adds no entry to the message list.
        wsMessage.setMsgType(WebSocketMessage.TYPE_GREETING_SEND);
        wsMessage.setMsg("hi");
        wsMessage.setSessionId(LoginSession.sessionId);
        wsMessage.setMemberId(LoginSession.memberId);
        wsMessage.setSiteCode(LoginSession.siteCode);
        wsMessage.setLang(LiveEasyUtil.getLangCode());

        Gson gson = new Gson();
        String msgJson = gson.toJson(wsMessage);
        UiHelper.concatDiscard("msgJson: ", msgJson);

        ws.send(msgJson);
    }

    /**
     * Shows the user's text right away, adds a waiting placeholder when none is pending, and then
     * sends the text with the same session fields as the greeting.
     */
    public void sendMessage(String message) {
        // add myMessage to MessageList.
        Message myMessage = new Message();
        // Index 1 of mUsers is the current user, as set in initUsers.
        myMessage.setUser(mUsers.get(1));
        myMessage.setRight(true);
        myMessage.setType(Message.Type.TEXT);
        myMessage.setDescription(message);
        mMessageList.add(myMessage);

        // While a reply is already pending, no second placeholder is added, so the existing one
        // stays above the new message.
        if (!this.isWaiting) {
            Message waitMessage = new Message();
            waitMessage.setUser(mUsers.get(0));
            waitMessage.setRight(false);
            waitMessage.setType(Message.Type.WAITING);
            mMessageList.add(waitMessage);
        }

        if (msgListView != null) {
            msgListView.post(new Runnable() {

                @Override
                public void run() {
                    // The placeholder comes after the user message, so both are announced here.
                    // With 3 items before the send, the size is 5 and the inserts are reported at
                    // 3 and 4. isWaiting becomes true only when this runnable runs.
                    if (!Chatbot.this.isWaiting) {
                        adapter.notifyItemInserted(mMessageList.size()-2);
                        Chatbot.this.isWaiting = true;
                    }
                    // With no new placeholder this reports the user message alone, which is the
                    // last item.
                    adapter.notifyItemInserted(mMessageList.size()-1);
                }
            });
        }

        // Send myMessage through the websocket.
        WebSocketMessage wsMsg = new WebSocketMessage();
        wsMsg.setMsgType(WebSocketMessage.TYPE_SEND);
        wsMsg.setMsg(message);
        wsMsg.setSessionId(LoginSession.sessionId);
        wsMsg.setMemberId(LoginSession.memberId);
        wsMsg.setSiteCode(LoginSession.siteCode);
        wsMsg.setLang(LiveEasyUtil.getLangCode());

        Gson gson = new Gson();
        String msgJson = gson.toJson(wsMsg);
        // The text is sent through ws whether or not the list exists, after it has been added to
        // the local list.
        ws.send(msgJson);

        editText.requestFocus();
    }

    /**
     * Fixes the order used everywhere else in this class: index 0 is the chatbot, with id 0, and
     * index 1 is the current user, named by getLocalizedName.
     */
    private void initUsers() {
        mUsers = new ArrayList<User>();

        String userName = LiveEasyUtil.getLocalizedName();
        User chatbotUser = new User(0, "Chatbot", null);
        User myUser = new User(1, userName, null);
        mUsers.add(chatbotUser);
        mUsers.add(myUser);
    }

    private void msgAction() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

        // The keyboard is hidden before checking the text, so even a blank submit closes it.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // When UiHelper.isBlank reports the field blank, nothing is sent and the field keeps its
        // content.
        if (!UiHelper.isBlank(editText)) {
            sendMessage(editText.getText().toString());
            editText.setText("");
        }
    }

    public void enableEditTxt() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chatbot.this.editText.setEnabled(true);
                Chatbot.this.sendBtn.setEnabled(true);
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled and offers only OK, which goes back to the main
     * screen. Input stays off while the dialog shows and afterwards.
     */
    public void failAlert() {

        if (this.context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.chatbot_request_internet_error));
            builder.setPositiveButton(getText(R.string.ok),   new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,  int id) {
                    backMain();
                    dialog.cancel();
                }
            }); 
            AlertDialog alert = builder.create(); 
            alert.show();
            editText.setEnabled(false);
            sendBtn.setEnabled(false);
        }
    }

    @Override
    public void onStop() {
        if (client != null) {
            // Shutting down the dispatcher's executor stops the client's worker threads. The
            // socket is then closed with ChatbotListener's normal-closure code.
            client.dispatcher().executorService().shutdown();
            client = null;
        }
        if (ws != null) {
            ws.close(ChatbotListener.NORMAL_CLOSURE_STATUS, "stop chatbot");
            ws = null;
        }
        if (listener != null) {
            listener = null;
        }
        super.onStop();
    }

    /**
     * Removes the newest waiting placeholder and appends one Message per reply content. Then it
     * posts a refresh that redraws the options it deactivated and reloads the whole list.
     */
    public void receiveMessage(WebSocketReceiveMessage msg) {
        // remove WaitingMessage
        int removedPosition = mMessageList.size()-1;
        int beginPosition = mMessageList.size()-1;

        // The search starts at the end, so only the newest WAITING entry is removed. The loop
        // stops there, and isWaiting is cleared only when such an entry is found.
        for (int position = mMessageList.size()-1; position >= 0; position--) {

            Message message = mMessageList.get(position);

            if (message.getType() == Message.Type.WAITING) {
                message.setStatus(Message.MSG_INACTIVE);
                mMessageList.remove(position);

                this.isWaiting = false;
                break;
            }
        }

        Message newMessage = null;
        // Every reply is shown as coming from the chatbot, user index 0.
        User chatbotUser = mUsers.get(0);

        // check the message is null
        if (msg.getMsgType() == WebSocketReceiveMessage.TYPE_GREETING_RECEIVE &&
            !Util.isBlank(msg.getMsg())) {

            // Only a greeting with text turns input back on, so an empty greeting leaves editText
            // and sendBtn off.
            enableEditTxt();
            // add receive message to MessageList.
            newMessage = new Message();
            newMessage.setUser(chatbotUser);
            newMessage.setRight(false);
            newMessage.setType(Message.Type.TEXT);
            newMessage.setDescription(msg.getMsg());
            mMessageList.add(newMessage);

        } else if (msg.getMsgType() == WebSocketReceiveMessage.TYPE_RECEIVE &&
            (msg.getContents() != null && msg.getContents().size() > 0)) {

            // One list entry is made for each content object, in the order received, and its type
            // is picked by the object's class.
            for (Object content : msg.getContents()) {

                newMessage = new Message();
                newMessage.setUser(chatbotUser);
                newMessage.setRight(false);

                if (content instanceof WebSocketReceiveMessage.VideoObject) {

                    newMessage.setType(Message.Type.VIDEO);
                    WebSocketReceiveMessage.VideoObject video = (WebSocketReceiveMessage.VideoObject)content;
                    newMessage.setUrl(video.getUrl());
                    newMessage.setTitle(video.getTitle());
                    newMessage.setDescription(video.getDescription());

                } else if (content instanceof WebSocketReceiveMessage.ImageObject) {

                    newMessage.setType(Message.Type.IMAGE);
                    WebSocketReceiveMessage.ImageObject image = (WebSocketReceiveMessage.ImageObject)content;
                    newMessage.setUrl(image.getUrl());
                    newMessage.setTitle(image.getTitle());
                    newMessage.setDescription(image.getDescription());

                } else if (content instanceof WebSocketReceiveMessage.WebObject) {

                    newMessage.setType(Message.Type.WEB);
                    WebSocketReceiveMessage.WebObject webObj = (WebSocketReceiveMessage.WebObject)content;
                    newMessage.setUrl(webObj.getUrl());
                    newMessage.setTitle(webObj.getTitle());
                    newMessage.setDescription(webObj.getDescription());

                } else if (content instanceof WebSocketReceiveMessage.OptionObject) {

                    newMessage.setType(Message.Type.OPTIONS);

                    // deactivate the options that are still open
                    int optionIndex = 0;
                    // Before the new options are added, every earlier OPTIONS message still in
                    // MSG_NEW becomes MSG_INACTIVE, so only the newest set stays active. Their
                    // indexes are kept for the posted redraw.
                    this.inactiveOptionList = new ArrayList<>();
                    for (Message message : mMessageList.getMessages()) {
                        if (message.getType() == Message.Type.OPTIONS &&
                            message.getStatus() == Message.MSG_NEW) {
                            this.inactiveOptionList.add(optionIndex);
                            mMessageList.updateStatus(optionIndex, Message.MSG_INACTIVE);
                        }
                        optionIndex++;
                    }

                    WebSocketReceiveMessage.OptionObject options = (WebSocketReceiveMessage.OptionObject)content;

                    // Each option string becomes both the option's name and its displayed text.
                    for (String option : options.getOptionTextList()) {
                        MessageOption messageOpt = new MessageOption();
                        messageOpt.setOptionName(option);
                        messageOpt.setOptionTxt(option);
                        newMessage.getOptions().add(messageOpt);
                    }

                } else if (content instanceof WebSocketReceiveMessage.CallbackObject) {

                    newMessage.setType(Message.Type.CALL_BACK);
                    WebSocketReceiveMessage.CallbackObject callbackObj = (WebSocketReceiveMessage.CallbackObject)content;
                    // For a callback, the func value is stored in the title field.
                    newMessage.setTitle(callbackObj.getFunc());

                } else if (content instanceof WebSocketReceiveMessage.TextObject)  {
                    newMessage.setType(Message.Type.TEXT);
                    WebSocketReceiveMessage.TextObject textObj = (WebSocketReceiveMessage.TextObject)content;
                    newMessage.setDescription(textObj.getText());
                }

                // add receive message to MessageList.
                mMessageList.add(newMessage);
            }
        }

        int endPosition = mMessageList.size()-1;
        final int firstP = removedPosition;
        final int lastP = endPosition;

        if (msgListView != null) {
            msgListView.post(new Runnable() {
                @Override
                public void run() {
                    // Redraws the deactivated option rows, empties the index list so the next
                    // reply starts fresh, then refreshes everything and scrolls to the last entry.
                    if (Chatbot.this.inactiveOptionList != null && Chatbot.this.inactiveOptionList.size() > 0) {
                        for (int pos : Chatbot.this.inactiveOptionList) {
                            adapter.notifyItemChanged(pos);
                        }
                        Chatbot.this.inactiveOptionList = new ArrayList<>();
                    }
                    adapter.notifyDataSetChanged();
                    msgListView.scrollToPosition(lastP);
                }
            });
        }
    }

    @Override
    public void reloadLang() {

        // Recreates the client, listener and socket that onStop cleared, each only if it is null,
        // so calling this while they are still open changes nothing.
        if(client == null){
            client = new OkHttpClient();
        }

        if(listener == null){
            listener = new ChatbotListener(this);
        }

        if(ws == null){
            Request request = new Request.Builder().url(chatbotWebSocket).build();
            ws = client.newWebSocket(request, listener);
        }
    }

    /**
     * Redraws one row after its Message has changed. Posting queues the call on the list's thread,
     * so callers need not be on the UI thread.
     */
    public void updateMessage(final int position) {
        if (msgListView != null) {
            msgListView.post(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    public class LinearLayoutManagerWrapper extends LinearLayoutManager {

        public LinearLayoutManagerWrapper(Context context) {
            super(context);
        }

        public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * An IndexOutOfBoundsException during layout is logged and dropped, so that layout pass is
         * skipped and the app keeps running.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                Log.e(TAG, "meet a IOOBE in RecyclerView");
            }
        }

    }
}
