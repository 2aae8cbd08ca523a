/*
 * Parses a virtual key set JSON object into an expiry time, a lock SDK type and a list of key
 * groups, each built by VirtualKeyGroup. A JSONException is logged, and fields not reached keep
 * their defaults.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualKeySet {

	public Date expiryTime;
	public List<VirtualKeyGroup> virtualKeys;
	public int lockSdkType;


	public VirtualKeySet(JSONObject map){
		try{
			// The expiry is the current local time plus ttlMin minutes. ttlMin 30 read at 10:00,
			// for example, gives an expiryTime of 10:30. When ttlMin is missing, no field is set.
			int ttlMin = map.getInt("ttlMin");
			Calendar calendar = Calendar.getInstance();
			String cal = "currenttime: " + calendar.getTime();
			calendar.add(Calendar.MINUTE, ttlMin);
			expiryTime = calendar.getTime();
			String keytime = "keyTime: " + expiryTime;

			lockSdkType = map.getInt("lockSDKType");
			JSONArray groups = map.getJSONArray("virtualKeyset");
			// An empty virtualKeyset array leaves virtualKeys null instead of an empty list. A
			// group that fails to parse stops the loop and leaves the groups added so far.
			if(groups.length() > 0){
				virtualKeys = new ArrayList<>();
				for(int i = 0; i < groups.length(); i++){
					JSONObject virtualKeySet = groups.getJSONObject(i);
					VirtualKeyGroup vkGroup = new VirtualKeyGroup(virtualKeySet);
					virtualKeys.add(vkGroup);
				}
			}
		}catch(JSONException jsone){
			Log.e("VirtualKeySet", "json error: " + jsone);
		}
	}
}
