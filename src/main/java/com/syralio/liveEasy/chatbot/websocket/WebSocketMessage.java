/*
 * Holds one chatbot WebSocket message as six public fields with getters and setters, and the TYPE
 * constants are named values for msgType matching those in WebSocketReceiveMessage. The
 * SerializedName annotations make Gson read and write each field under the JSON key given there,
 * for example msgType under "msgType".
 */
package com.syralio.liveEasy.chatbot.websocket;

import com.google.gson.annotations.SerializedName;

public class WebSocketMessage{

    public static final String TAG = "WebSocketMessage";
    public static final int TYPE_GREETING_SEND = 1;
    public static final int TYPE_GREETING_RECEIVE = 2;
    public static final int TYPE_SEND = 3;
    public static final int TYPE_STATUS_RECEIVE = 4;
    public static final int TYPE_RECEIVE = 5;


    /**
     * The key names are bound by these annotations rather than by the field names, so renaming a
     * field leaves the JSON format unchanged.
     */
    @SerializedName("msgType")
    public int msgType;
    @SerializedName("msg")
    public String msg;
    @SerializedName("memberId")
    public String memberId;
    @SerializedName("siteCode")
    public String siteCode;
    @SerializedName("sessionId")
    public String sessionId;
    @SerializedName("lang")
    public String lang;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLang() {
        return lang;
    }
}
