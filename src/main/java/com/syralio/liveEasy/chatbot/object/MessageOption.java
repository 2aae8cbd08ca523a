/*
 * Pairs a button label, optionName, with optionTxt, the text the adapter sends as the user's reply
 * when that button is tapped.
 */
package com.syralio.liveEasy.chatbot.object;

public class MessageOption {
    public String optionTxt;
    public String optionName;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionTxt() {
        return optionTxt;
    }

    public void setOptionTxt(String optionTxt) {
        this.optionTxt = optionTxt;
    }
}
