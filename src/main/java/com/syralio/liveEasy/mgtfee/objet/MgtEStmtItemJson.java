/*
 * Holds one e-statement entry, a period label and a PDF link, read from a JSON object.
 * StatementSection shows the period and builds its view and download URLs from the link.
 */
package com.syralio.liveEasy.mgtfee.objet;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;
import unnamed.LoginStatus;

public class MgtEStmtItemJson extends LoginStatus {
    @SerializedName("period")
    public String period;

    @SerializedName("pdfLink")
    public String pdfLink;

    public static final String TAG = "MgtEStmtItemJson";

    /**
     * period is read before pdfLink, so a missing "period" leaves both fields null. The
     * JSONException is logged, not thrown, and the caller still receives the object.
     */
    public MgtEStmtItemJson (JSONObject json) {
        try {
            this.period = json.getString("period");
            this.pdfLink = json.getString("pdfLink");
        } catch (JSONException ex) {
            Log.e(TAG, "JSONException: ", ex);
        }
    }

    public String getPdfLink() {
        return pdfLink;
    }

    public String getPeriod() {
        return period;
    }

    public void setPdfLink(String pdfLink) {
        this.pdfLink = pdfLink;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
