/*
 * Keeps the chat history as SaveMessage records and converts between them and Message on every
 * read and write. add and setMessages store converted copies. get and getMessages build fresh
 * Message objects on each call, so changes to a returned Message do not reach the stored list.
 * updateStatus is the one path that changes a stored record in place, which is how option buttons
 * turn disabled on the next bind.
 */
package com.syralio.liveEasy.chatbot.object;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageList {

    /**
     * Indexes into this list are the adapter's positions, so removing an entry shifts which record
     * every later position refers to.
     */
    public List<SaveMessage> mMessages = new ArrayList<>();

    /**
     * The User gets a null third argument. Because new Message() runs first, the formatted time
     * strings reflect this conversion moment, not mCreatedAt.
     */
    private Message convertMessage(SaveMessage saveMsg) {
        User user = new User(saveMsg.getId(),saveMsg.getUsername(),null);
        Message msg = new Message();
        msg.setUser(user);
        msg.setUrl(saveMsg.getUrl());
        msg.setTitle(saveMsg.getTitle());
        msg.setDescription(saveMsg.getDescription());
        msg.setRight(saveMsg.isRightMessage());
        msg.setSendTime(saveMsg.getCreatedAt());
        msg.setType(saveMsg.getType());
        msg.setStatus(saveMsg.getStatus());

        // When nothing is stored, the Message keeps its default empty list, so options can be
        // iterated without a null check.
        if(saveMsg.getmOptions()!=null && saveMsg.getmOptions().size()>0){
            msg.setOptions(saveMsg.getmOptions());
        }
        if(saveMsg.getmCallBack()!=null){
            msg.setCallBack(saveMsg.getmCallBack());
        }
        return msg;
    }

    /**
     * msg.getUser() must be non-null or this throws. Status is not passed along, so every added
     * record begins at MSG_NEW via the SaveMessage constructor.
     */
    private SaveMessage convertMessage(Message msg) {
        SaveMessage saveMsg = new SaveMessage(msg.getUser().getId(), msg.getUser().getName(), msg.getUrl(), msg.getTitle(), msg.getDescription(), msg.getSendTime(), msg.isRight());
        saveMsg.setType(msg.getType());
        // Options and callback are kept only when the type matches, so for example an IMAGE entry
        // carrying options is stored without them.
        if(msg.getType() == Message.Type.OPTIONS && msg.getOptions()!=null && msg.getOptions().size()>0){
            saveMsg.setmOptions(msg.getOptions());
        }
        if(msg.getType() == Message.Type.CALL_BACK && msg.getCallBack()!=null){
            saveMsg.setmCallBack(msg.getCallBack());
        }
        return saveMsg;
    }

    public void add(Message message) {
        mMessages.add(convertMessage(message));
    }

    public Message get(int index) {
        return convertMessage(mMessages.get(index));
    }

    public List<Message> get() {
        List<Message> messages = new ArrayList<Message>();
        for(SaveMessage sMessage:mMessages){
            messages.add(convertMessage(sMessage));
        }
        return messages;
    }
    public ArrayList<Message> getMessages() {
        ArrayList<Message> messages = new ArrayList<>();
        for(SaveMessage sMessage:mMessages){
            messages.add(convertMessage(sMessage));
        }
        return messages;
    }

    public void remove(int index) {
        mMessages.remove(index);
    }

    /**
     * Appends rather than replaces, so existing records stay. A null list throws on iteration.
     */
    public void setMessages(List<Message> messages) {
        for(Message message:messages){
            mMessages.add(convertMessage(message));
        }
    }

    public int size() {
        return mMessages.size();
    }

    /**
     * Writes the stored record directly, since a Message from get() is a detached copy. index must
     * lie in 0..size()-1.
     */
    public void updateStatus(int index, int status) {
        mMessages.get(index).mStatus = status;
    }

    /**
     * Non-static inner class, so each record is created through a MessageList instance, as
     * convertMessage does.
     */
    public class SaveMessage{
        public int mId;
        public String mUsername;
        public Calendar mCreatedAt;
        public String mDescription;
        public String mUrl;
        public String mTitle;
        public boolean mRightMessage;
        public String mPictureString;
        public int mStatus;
        public Message.Type mType;
        public List<MessageOption> mOptions;
        public MessageCallBack mCallBack;

        public String getPictureString() {
            return mPictureString;
        }

        public void setPictureString(String mPictureString) {
            this.mPictureString = mPictureString;
        }


        public boolean isRightMessage() {
            return mRightMessage;
        }

        /**
         * type, options and callback are set afterwards through setters. Status always starts at
         * MSG_NEW.
         */
        public SaveMessage(int id, String username, String url, String title, String description, Calendar createAt, boolean isRightMessage) {
            mId = id;
            mUsername = username;
            mUrl = url;
            mTitle = title;
            mDescription = description;
            mCreatedAt = createAt;
            mRightMessage = isRightMessage;
            mStatus = Message.MSG_NEW;
        }

        public MessageCallBack getmCallBack() {
            return mCallBack;
        }

        public void setmCallBack(MessageCallBack mCallBack) {
            this.mCallBack = mCallBack;
        }

        public List<MessageOption> getmOptions() {
            return mOptions;
        }

        public void setmOptions(List<MessageOption> mOptions) {
            this.mOptions = mOptions;
        }

        public int getId() {
            return mId;
        }

        public String getmUsername() {
            return mUsername;
        }

        public void setmUsername(String mUsername) {
            this.mUsername = mUsername;
        }

        public String getUsername() {
            return mUsername;
        }

        public Message.Type getType() {
            return mType;
        }

        public void setType(Message.Type mType) {
            this.mType = mType;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getUrl() {
            return mUrl;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getStatus() {
            return mStatus;
        }

        public Calendar getCreatedAt() {
            return mCreatedAt;
        }

    }
}
