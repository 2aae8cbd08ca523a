/*
 * Reads one defect JSON object and keeps only its four display strings. The other keys are read so
 * that a missing or mistyped key raises JSONException. That exception is logged and swallowed, so
 * display fields not yet reached stay null.
 */
package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HandoverDefectJson
{
	public String defectLocationStr;
	public String defectTypeStr;
	public String defectItemStr;
	public String defectDescStr;

	public HandoverDefectJson(JSONObject defect)
	{
		try
		{
			// the remaining fields are only read to make sure the defect is complete
			defect.getInt("defectId");
			defect.getInt("source");
			defect.getString("defectLocation");
			defect.getString("defectType");
			defect.getString("defectItem");
			defect.getString("defectDesc");

			// Keys are read in order, so a missing defectItem key aborts before any display string
			// is assigned.
			this.defectLocationStr = defect.getString("defectLocationStr");
			this.defectTypeStr = defect.getString("defectTypeStr");
			this.defectItemStr = defect.getString("defectItemStr");
			this.defectDescStr = defect.getString("defectDescStr");

			defect.getString("remark");
			defect.getInt("status");
			defect.getInt("seq");
		}
		catch(JSONException e)
		{
			Log.e("HandoverDefectFormDefectJson", "JSONException: ", e);
		}
	}
}
