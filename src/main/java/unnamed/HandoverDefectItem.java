/*
 * Holds one defect entry, with a code, type, parent, sequence and names in three languages, built
 * either with empty defaults or from a JSON object.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverDefectItem {
    public String code;
    public String type;
    public String parent;
    public int seq;
    public String nameEn;
    public String nameZhs;
    public String nameZht;

    public HandoverDefectItem() {
        this.code = "";
        this.type  = "";
        this.parent = "";
        this.seq = 0;
        this.nameEn = "";
        this.nameZhs = "";
        this.nameZht = "";
    }

    public HandoverDefectItem(JSONObject jsonobject) {
        // Keys are read in order, and the first missing one stops the rest, which stay null (seq
        // stays 0) while the error is only logged. Without parent, for example, code and type are
        // set and the names stay null.
        try {
            this.code = jsonobject.getString("code");
            this.type = jsonobject.getString("type");
            this.parent = jsonobject.getString("parent");
            this.nameEn = jsonobject.getString("nameEn");
            this.nameZhs = jsonobject.getString("nameZhs");
            this.nameZht = jsonobject.getString("nameZht");
            this.seq = jsonobject.getInt("seq");
        }catch (JSONException error){
            Log.e("HandoverDefectItemObject","JSONException: ",error);
        }
    }
}
