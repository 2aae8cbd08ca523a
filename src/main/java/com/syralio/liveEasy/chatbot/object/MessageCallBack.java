/*
 * Holds the label the adapter shows on a CALL_BACK entry's lone button.
 */
package com.syralio.liveEasy.chatbot.object;

public class MessageCallBack {
    public String callBackName;

    public String getCallBackName() {
        return callBackName;
    }

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }
}
