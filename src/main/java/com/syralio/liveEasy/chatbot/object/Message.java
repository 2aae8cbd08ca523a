/*
 * Holds one chat entry as a mutable bean: the sender, its text parts (title, description, url),
 * which side it sits on, its kind (Type) and a numeric status, plus display flags and preformatted
 * time strings. The constructor stamps the current time and starts the entry as plain TEXT with no
 * status style and an empty options list. MessageList converts these to and from its stored form.
 * MsgListViewAdapter reads type, isRight, status, options and callBack to decide what to draw.
 */
package com.syralio.liveEasy.chatbot.object;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Message{
    public User user;
    public String url;
    public String title;
    public String description;
    /**
     * True for entries drawn on the right. The adapter draws right-side entries only when type is
     * TEXT, using the right bubble and white text.
     */
    public boolean isRight;
    public boolean isDateCell;
    public boolean isIconHided;
    public boolean usernameVisibility;
    public boolean iconVisibility;
    public String formatedStatusIcon;
    public String formattedStatusText;
    public boolean statusColorizeEnabled;

    public Calendar sendTime;
    public String formattedSendTime;

    public String formattedDate;
    public Type type;
    /**
     * Compared against MSG_NEW and MSG_INACTIVE. An unset int field is 0, which equals MSG_NEW, so
     * a new entry counts as active.
     */
    public int status;
    public static int MSG_NEW = 0;
    /**
     * Written through MessageList.updateStatus when an option button is tapped. The adapter then
     * draws that entry's buttons faded and disabled.
     */
    public static int MSG_INACTIVE = -1;
    /**
     * Filled for OPTIONS entries, where each element becomes one tappable button.
     */
    public List<MessageOption> options;
    public MessageCallBack callBack;

    public enum Status_Type {STATUS_NONE, STATUS_ICON, STATUS_TEXT,STATUS_ICON_RIGHT_ONLY,STATUS_ICON_LEFT_ONLY,STATUS_TEXT_RIGHT_ONLY,STATUS_TEXT_LEFT_ONLY}
    public Status_Type statusStyle;
    /**
     * Type picks the adapter's layout branch: VIDEO, IMAGE/OPTIONS/CALL_BACK, WAITING and TEXT
     * each build different views. initMsgView appends the url line for WEB.
     */
    public enum Type {TEXT, IMAGE, OPTIONS,CALL_BACK,WEB,VIDEO, WAITING}

    /**
     * Both strings come from the same Calendar reading, so time and date agree, using the default
     * time zone and locale. An entry built at 9:07 in the morning gets "09:07", because HH is the
     * two-digit 24-hour clock.
     */
    public Message() {
        SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd");
        sendTime = Calendar.getInstance();
        formattedSendTime = formatTime.format(sendTime.getTimeInMillis());
        formattedDate = formatDate.format(sendTime.getTimeInMillis());
        type = Type.TEXT;

        statusStyle = Status_Type.STATUS_NONE;
        options = new ArrayList<>();
    }

    public MessageCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(MessageCallBack callBack) {
        this.callBack = callBack;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFormatedStatusIcon() {
        return formatedStatusIcon;
    }

    public void setFormatedStatusIcon(String formatedStatusIcon) {
        this.formatedStatusIcon = formatedStatusIcon;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getFormattedSendTime() {
        return formattedSendTime;
    }

    public void setFormattedSendTime(String formattedSendTime) {
        this.formattedSendTime = formattedSendTime;
    }

    public String getFormattedStatusText() {
        return formattedStatusText;
    }

    public void setFormattedStatusText(String formattedStatusText) {
        this.formattedStatusText = formattedStatusText;
    }

    public List<MessageOption> getOptions() {
        return options;
    }

    public void setOptions(List<MessageOption> options) {
        this.options = options;
    }

    public Calendar getSendTime() {
        return sendTime;
    }

    /**
     * Replaces only the Calendar. formattedSendTime and formattedDate keep their construction
     * values unless they are set separately.
     */
    public void setSendTime(Calendar sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Status_Type getStatusStyle() {
        return statusStyle;
    }

    public void setStatusStyle(Status_Type statusStyle) {
        this.statusStyle = statusStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public boolean isDateCell() {
        return isDateCell;
    }
    public boolean isIconHided() {
        return isIconHided;
    }


    public void setDateCell(boolean dateCell) {
        isDateCell = dateCell;
    }
    public void setIconHided(boolean iconHided) {
        isIconHided = iconHided;
    }


    public boolean isUsernameVisibility() {
        return usernameVisibility;
    }

    public void setUsernameVisibility(boolean usernameVisibility) {
        this.usernameVisibility = usernameVisibility;
    }

    public boolean isIconVisibility() {
        return iconVisibility;
    }

    public void setIconVisibility(boolean iconVisibility) {
        this.iconVisibility = iconVisibility;
    }

    public boolean isStatusColorizeEnabled() {
        return statusColorizeEnabled;
    }

    public void setStatusColorizeEnabled(boolean statusColorizeEnabled) {
        this.statusColorizeEnabled = statusColorizeEnabled;
    }


}
