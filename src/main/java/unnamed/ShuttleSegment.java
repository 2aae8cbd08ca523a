package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of "listOfSegments" from load_segments: a route segment and its two stops.
 */
public class ShuttleSegment {
	public int routeId;
	public int segmentId;
	public String startAddress;
	public String endAddress;

	/**
	 * A missing or non-integer routeId or segmentId throws, so the caller drops the whole list.
	 */
	public ShuttleSegment(JSONObject json) throws JSONException {
		routeId = json.getInt("routeId");
		segmentId = json.getInt("segmentId");
		startAddress = json.optString("startAddress");
		endAddress = json.optString("endAddress");
	}
}
