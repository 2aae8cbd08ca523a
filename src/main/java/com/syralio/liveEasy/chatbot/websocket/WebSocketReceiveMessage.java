/*
 * Turns one JSON message from the chatbot socket into a typed object. The constructor reads the
 * optional "content" array and, for each element, builds one of the nested holder classes (text,
 * image, web link, video, callback or option list), collecting them in array order into contents.
 * After that it copies msgType, errCode and msg. Because contents is a list of Object, readers
 * must test each item with instanceof against these nested classes. A JSONException anywhere stops
 * parsing and is only logged, which can leave a partly filled object.
 */
package com.syralio.liveEasy.chatbot.websocket;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketReceiveMessage {

    public static final String TAG = "WebSocketReceiveMessage";
    /**
     * These hold the same numbers as WebSocketMessage's TYPE constants and are meant for
     * comparison with getMsgType().
     */
    public static final int TYPE_GREETING_SEND = 1;
    public static final int TYPE_GREETING_RECEIVE = 2;
    public static final int TYPE_SEND = 3;
    public static final int TYPE_STATUS_RECEIVE = 4;
    public static final int TYPE_RECEIVE = 5;

    /**
     * Holds one plain-text chunk taken from a content element's "text" string.
     */
    public static class TextObject{
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String text;
    }

    /**
     * Built from a content element's "image" object, in which url, title and description must all
     * be present or the whole parse stops.
     */
    public static class ImageObject{

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String url;
        public String title;
        public String description;
    }

    public static class VideoObject{

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String url;
        public String title;
        public String description;
    }
    /**
     * Works like ImageObject but also carries the "target" string, which is required in the same
     * way.
     */
    public static class WebObject{

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getTarget() {
            return target;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String url;
        public String title;
        public String description;
        public String target;
    }
    /**
     * Built from a "callback" object. func is required, while params stays null when the "params"
     * key is absent, so callers must null-check getParams().
     */
    public static class CallbackObject{

        public String getFunc() {
            return func;
        }

        public ArrayList<CallbackObject.ParamObject> getParams() {
            return params;
        }

        public void setFunc(String func) {
            this.func = func;
        }

        public void setParams(ArrayList<CallbackObject.ParamObject> params) {
            this.params = params;
        }

        public String func;
        public ArrayList<CallbackObject.ParamObject> params;

        /**
         * Holds one name/value pair from the params array; both keys are required in every entry.
         */
        public static class ParamObject{

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String name;
            public String value;
        }
    }

    /**
     * Collects only the "text" string of each entry in an "options" array, in array order, and an
     * empty array gives an empty list.
     */
    public static class OptionObject{

        public ArrayList<String> getOptionTextList() {
            return optionTextList;
        }

        public void setOptionTextList(ArrayList<String> optionTextList) {
            this.optionTextList = optionTextList;
        }

        public ArrayList<String> optionTextList;
    }



    /**
     * msgType, errCode and msg keep their defaults (0, 0, null) when their keys are absent, or
     * when a content failure aborted the constructor before they were read.
     */
    public int msgType;
    public int errCode;
    public String msg;
    /**
     * Items are TextObject, ImageObject, WebObject, VideoObject, CallbackObject or OptionObject,
     * in the order of the JSON array.
     */
    public ArrayList<Object> contents;

    public WebSocketReceiveMessage(JSONObject jsonObj){

        try {
            String jsonMessage = "jsonObj.toString() : " + jsonObj.toString();
            // The list is created before any parsing, so a message without "content" still yields
            // an empty list rather than null.
            contents = new ArrayList<Object>();

            JSONArray jsonArr;
            JSONObject jsonTemp;
            //mapping content object from jsonObj
            if (jsonObj.has("content")) {

                jsonArr = jsonObj.getJSONArray("content");
                // Each element is matched to one kind by checking keys in a fixed order: text,
                // image, web, video, callback, options. An element holding both "text" and "image"
                // becomes only a TextObject, and an element with none of these keys is skipped
                // with no placeholder, so contents can be shorter than the array.
                for (int i = 0; i < jsonArr.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends parsing of
                    // the whole message but keeps the items already added.
                    jsonTemp = jsonArr.getJSONObject(i);
                    if (jsonTemp.has("text")) {
                        String text = jsonTemp.getString("text");
                        TextObject textObject = new TextObject();
                        textObject.setText(text);
                        contents.add(textObject);
                    } else if (jsonTemp.has("image")) {
                        JSONObject temp = jsonTemp.getJSONObject("image");
                        ImageObject imageObject = new ImageObject();
                        // getString throws when a key is missing, so an image without a
                        // description aborts the constructor here. Earlier elements stay in
                        // contents, and msgType, errCode and msg are never read.
                        imageObject.setUrl(temp.getString("url"));
                        imageObject.setTitle(temp.getString("title"));
                        imageObject.setDescription(temp.getString("description"));
                        contents.add(imageObject);
                    } else if (jsonTemp.has("web")) {
                        JSONObject temp = jsonTemp.getJSONObject("web");
                        WebObject webObject = new WebObject();
                        webObject.setUrl(temp.getString("url"));
                        webObject.setTitle(temp.getString("title"));
                        webObject.setDescription(temp.getString("description"));
                        webObject.setTarget(temp.getString("target"));
                        contents.add(webObject);
                    } else if (jsonTemp.has("video")) {
                        JSONObject temp = jsonTemp.getJSONObject("video");
                        VideoObject videoObject = new VideoObject();
                        videoObject.setUrl(temp.getString("url"));
                        videoObject.setTitle(temp.getString("title"));
                        videoObject.setDescription(temp.getString("description"));
                        contents.add(videoObject);
                    } else if (jsonTemp.has("callback")) {
                        JSONObject temp = jsonTemp.getJSONObject("callback");
                        CallbackObject callbackObject = new CallbackObject();
                        callbackObject.setFunc(temp.getString("func"));
                        // Example: {"callback":{"func":"f","params":[{"name":"a","value":"1"}]}}
                        // yields func "f" and one ParamObject with name "a" and value "1".
                        if (temp.has("params")) {
                            ArrayList<CallbackObject.ParamObject> paramObjects = new ArrayList<CallbackObject.ParamObject>();
                            JSONArray tempArr = temp.getJSONArray("params");
                            for (int j = 0; j < tempArr.length(); j++) {
                                JSONObject paramTemp = tempArr.getJSONObject(j);
                                CallbackObject.ParamObject paramObject = new CallbackObject.ParamObject();
                                paramObject.setName(paramTemp.getString("name"));
                                paramObject.setValue(paramTemp.getString("value"));
                                paramObjects.add(paramObject);
                            }
                            callbackObject.setParams(paramObjects);
                        }
                        contents.add(callbackObject);
                    } else if (jsonTemp.has("options")) {
                        JSONArray tempArr = jsonTemp.getJSONArray("options");
                        OptionObject optionObject = new OptionObject();
                        ArrayList<String> optionTexts = new ArrayList<String>();
                        // Example: options [{"text":"Yes"},{"text":"No"}] gives the list
                        // ["Yes","No"], and an entry without "text" aborts the parse.
                        for (int j = 0; j < tempArr.length(); j++) {
                            JSONObject temp = tempArr.getJSONObject(j);
                            optionTexts.add(temp.getString("text"));
                        }
                        optionObject.setOptionTextList(optionTexts);
                        contents.add(optionObject);
                    }

                }
            }

            //mapping other fields from jsonObj
            if (jsonObj.has("msgType")) {
                // getInt also accepts a numeric string, so "3" and 3 both give msgType 3.
                msgType = jsonObj.getInt("msgType");
            }
            if (jsonObj.has("errCode")) {
                errCode = jsonObj.getInt("errCode");
            }
            if (jsonObj.has("msg")) {
                msg = jsonObj.getString("msg");
            }
        }catch(JSONException e){
            // The exception is logged with its stack trace and swallowed, so the caller still
            // receives an object and cannot tell a partial parse from a complete one.
            Log.e(TAG, "JSONException: ",e);
        }

    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller affect this
     * message.
     */
    public ArrayList<Object> getContents() {
        return contents;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setContents(ArrayList<Object> contents) {
        this.contents = contents;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
