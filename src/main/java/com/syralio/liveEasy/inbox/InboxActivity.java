/*
 * Shows the member's inbox as a swipeable list with pull-to-refresh. Tapping an item opens its
 * detail screen, and a swipe menu deletes an item after the user confirms. Loading runs through
 * InboxListTask with this activity as the InboxCallback, and onInboxLoaded installs the new item
 * list and a fresh InboxAdapter, which reads the shared inboxItems field on every call. Tap and
 * delete both go through sendReadStatus, which sends the shared mode field (1 for a tap, 2 for a
 * confirmed delete), so mode must be set first; showMessageDialog and removeItemAndRefresh act
 * only in mode 2. Scroll, touch and swipe callbacks turn the SwipeRefreshLayout on and off so that
 * pull-to-refresh is active only while the list is at its top and no row is being swiped.
 */
package com.syralio.liveEasy.inbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.LoginBase;
import com.syralio.liveEasy.main.Main;

import java.util.ArrayList;

import unnamed.InboxClickListener;
import unnamed.InboxCallback;
import unnamed.InboxListResult;
import unnamed.InboxListResult.InboxItem;
import unnamed.InboxListTask;
import com.google.gson.Gson;
import unnamed.LoginSession;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import unnamed.SwipeHelper;
import unnamed.LiveEasyUtil;
import unnamed.UpdateInboxStatusTask;

public class InboxActivity extends LoginBase implements InboxCallback{
    /**
     * Copied from LoginSession once, when the activity instance is created, so a later change to
     * LoginSession.sessionId is not seen by this screen.
     */
    public String sessionId = LoginSession.sessionId;
    public InboxAdapter adapter;
    public SwipeHelper helper;
    /**
     * Sent to the server as the third argument of UpdateInboxStatusTask and checked by the result
     * handlers: 1 after a tap, 2 after a confirmed delete, 0 until either happens.
     */
    public int mode;
    public View inboxView;
    public SwipeMenuListView inboxList;
    public ArrayList<InboxItem> inboxItems;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Set when a row's delete button is pressed, so that removeItemAndRefresh later knows which
     * list entry to drop.
     */
    public int deletePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isLogin = false;
        isMain = false;
        titleStr = getString(R.string.inbox);
        btnBackClass = Main.class;
        super.onCreate(savedInstanceState);
        txtUnit.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);

        inboxView = LayoutInflater.from(this).inflate(R.layout.inbox_main, null);
        RelativeLayout.LayoutParams params_c = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params_c.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_c.addRule(RelativeLayout.BELOW,R.id.rlFunctions);
        layout.addView(inboxView,params_c);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(-1) is false only when the list cannot scroll further up,
                // i.e. its first row is fully at the top; only then may a downward pull start a
                // refresh.
                if (!inboxList.canScrollVertically(-1)) {
                    System.out.println("onScrollChanged - y=0 - make swipe refresh active");
                    swipeRefresh.setEnabled(true);
                    // This only registers the refresh listener; the actual reload runs when the
                    // user completes the pull.
                    reloadInbox();
                } else {
                    System.out.println("onScrollChanged - y is not null - swipe refresh not active");
                    // Away from the top, any spinner is stopped and pulling is disabled, so a
                    // downward scroll of the list is not taken as a refresh gesture.
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                    swipeRefresh.setEnabled(false);
                }
            }
        });
        inboxList = (SwipeMenuListView) findViewById(R.id.inboxItem);
        inboxList.setDividerHeight(1);
        inboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Must be set before sendReadStatus, because the mode value is sent along with the
                // item's ids.
                mode = 1;
                sendReadStatus(inboxItems.get(position).seqId, inboxItems.get(position).memberNum);
                Intent intent = new Intent(context, InboxDetail.class);
                Gson gson = new Gson();
                // The whole item is passed as JSON under the "inboxJson" key, which InboxDetail
                // reads and turns back into an InboxItem.
                intent.putExtra("inboxJson", gson.toJson(inboxItems.get(position)));
                startActivity(intent);
                // The list screen is closed; InboxDetail's back button class points back to
                // InboxActivity, so returning opens it again and reloads.
                finish();
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Each row gets a single red DELETE action 300 units wide (converted by
                // getIntPixel), so the menu index passed to onMenuItemClick is 0.
                SwipeMenuItem delItem = new SwipeMenuItem(context);
                delItem.setTitle(getString(R.string.DELETE));
                delItem.setTitleSize(14);
                delItem.setTitleColor(Color.WHITE);
                delItem.setWidth(getIntPixel(300));
                delItem.setBackground(new ColorDrawable(Color.parseColor("#CC0000")));
                menu.addMenuItem(delItem);
            }
        };
        inboxList.setMenuCreator(creator);
        inboxList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                System.out.println("MotionEvent_event: " + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("ACTION_UP_event: " + MotionEvent.ACTION_UP);
                        // Repeats the switch case, so this block runs on every ACTION_UP.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setEnabled(false);
                            // Lets ancestors such as the refresh layout intercept touches again
                            // once the finger is lifted.
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // On a cancelled gesture the parent is kept from intercepting; refresh is
                        // then switched back on and any open swipe menu is closed.
                        view.getParent()
                                .requestDisallowInterceptTouchEvent(true);
                        swipeRefresh.setEnabled(true);
                        reloadInbox();
                        inboxList.smoothCloseMenu();
                        break;
                }
                // Hands the event to the list's own touch handling so that swiping and clicking
                // keep working; its result decides whether the event counts as consumed.
                return view.onTouchEvent(event);
            }
        });
        inboxList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeEnd(int position) {
                System.out.println("onSwipeEnd_position: " + position);
                // Once the horizontal swipe is over, pull-to-refresh is allowed again and its
                // listener is registered.
                swipeRefresh.setEnabled(true);
                reloadInbox();
            }

            @Override
            public void onSwipeStart(int position) {
                System.out.println("onSwipeStart_position: " + position);
                // While a row is swiped sideways, refresh is turned off so the two gestures do not
                // compete.
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setEnabled(false);
                swipeRefresh.setEnabled(false);
            }
        });
        inboxList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                System.out.println("onMenuItemClick_position: " + position);
                System.out.println("onMenuItemClick_index: " + index);
                deletePosition = position;
                new AlertDialog.Builder(context)
                        .setMessage(getString(R.string.delete_item) + " ?")
                        .setPositiveButton(R.string.CONFIRM, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Mode 2 marks the status update as a delete; showMessageDialog
                                // and removeItemAndRefresh react only to this value.
                                mode = 2;
                                sendReadStatus(inboxItems.get(position).seqId, inboxItems.get(position).memberNum);
                                dialogInterface.cancel();
                            }
                        })
                        .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create().show();
                // Returning false lets the swipe menu library close the open menu after the click.
                return false;
            }
        });
    }

    @Override
    public void reloadLang() {
        System.out.println("InboxActivity_s_id: " + sessionId);
        // The activity passes itself as the InboxCallback, so the loaded list arrives in
        // onInboxLoaded.
        new InboxListTask(this, this).execute(sessionId);
    }

    @Override
    public void onInboxLoaded(InboxListResult result) {
        System.out.println("InboxList_list: " + result);
        // A null result is treated as a network failure: a dialog the user cannot cancel is shown,
        // and the current list is left unchanged.
        if (result == null) {
            String msg = context.getString(R.string.msg_internet_error);
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), new InboxClickListener(this));
            dialog.show();
        } else {
            // The adapter reads inboxItems directly, so the field must be set before the adapter
            // is installed.
            inboxItems = result.inboxList;
            adapter = new InboxAdapter(this);
            inboxList.setAdapter(adapter);
        }
    }

    public void sendReadStatus(int seqID, String memberNum) {
        // All values go to the task as strings in the order id, member number, mode; for example
        // seqId 57 in delete mode gives "57", memberNum, "2".
        new UpdateInboxStatusTask(this).execute(String.valueOf(seqID), memberNum, String.valueOf(mode));
    }

    public void showMessageDialog(String msg) {
        // Messages are shown only for deletes; in mode 1 or before any action, msg is dropped.
        if (mode == 2){
            AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
            msgBox.setMessage(msg);
            msgBox.setPositiveButton(getString(R.string.CONFIRM), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            msgBox.show();
        }
    }

    /**
     * In mode 2, resets the list adapter and removes the item at deletePosition.
    */
    public void removeItemAndRefresh() {
        if (mode == 2){
            System.out.println("deletePosition: " + deletePosition);
            // The adapter and list view are touched from the UI thread, so the caller may be on
            // any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (inboxList != null) {
                        adapter = new InboxAdapter(context);
                        inboxList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Entries after deletePosition move down by one; for example removing position
                    // 2 from five items leaves four, with the former item 3 now at 2.
                    inboxItems.remove(deletePosition);
                }
            });
        }
    }

    /**
     * Registers the pull-to-refresh listener that reloads the inbox.
     */
    public void reloadInbox() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // context must implement InboxCallback, or the cast throws; the result goes to
                // onInboxLoaded.
                new InboxListTask(context, (InboxCallback) context).execute(sessionId);
                // The spinner is hidden after a fixed 2000 ms, whether or not the load task has
                // finished by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
    }

    public class InboxAdapter extends BaseAdapter {

        public LayoutInflater inflater = null;

        public InboxAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Requires inboxItems to be non-null, which holds once onInboxLoaded has stored a
            // result.
            return inboxItems.size();
        }

        @Override
        public InboxItem getItem(int i) {
            // An empty list yields null instead of an index error; any other index goes straight
            // to the list.
            if (inboxItems.size() == 0){
                return null;
            } else {
                return inboxItems.get(i);
            }
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids are not stable when items are removed.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder;
            // Views from a recycled row are reused through the ViewHolder kept in its tag; only
            // new rows are inflated and looked up.
            if (convertView == null){
                holder = new ViewHolder();
                row = inflater.inflate(R.layout.inbox_list_item, null);
                RelativeLayout rlContainer = row.findViewById(R.id.inboxContainer);
                holder.contentView = (TextView) row.findViewById(R.id.tvContent);
                holder.dateView =(TextView) row.findViewById(R.id.tvDate);
                holder.propertyView = (TextView) row.findViewById(R.id.tvPropertyName);
                holder.readImage = (ImageView) row.findViewById(R.id.imgRead);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String content = "";
            // Text is chosen by the app language: English, then Traditional Chinese, with
            // Simplified Chinese for any other setting.
            if (LiveEasyUtil.isEnglish()) {
                // English
                content = getItem(i).getInboxContentEn();
            } else if (LiveEasyUtil.isTraditionalChinese()) {
                // Traditional Chinese
                content = getItem(i).getInboxContentZht();
            } else {
                // Simplified Chinese
                content = getItem(i).getInboxContentZhs();
            }
            holder.contentView.setText(content);
            holder.dateView.setText(getItem(i).messageDate);
            String propertyName = "";
            if (LiveEasyUtil.isEnglish()) {
                // English
                propertyName = getItem(i).getSiteNameEn();
            } else if (LiveEasyUtil.isTraditionalChinese()) {
                // Traditional Chinese
                propertyName = getItem(i).getSiteNameZht();
            } else {
                // Simplified Chinese
                propertyName = getItem(i).getSiteNameZhs();
            }
            holder.propertyView.setText(propertyName);
            // Status 1 hides imgRead; any other status value shows it.
            if(getItem(i).status == 1){
                holder.readImage.setVisibility(View.INVISIBLE);
            } else {
                holder.readImage.setVisibility(View.VISIBLE);
            }
            return row;
        }

        /**
         * Caches the row's four child views so that binding a recycled row needs no findViewById
         * calls.
         */
        public class ViewHolder {
            public TextView contentView;
            public TextView dateView;
            public TextView propertyView;
            public ImageView readImage;
        }
    }
}
