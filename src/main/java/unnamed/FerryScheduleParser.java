/*
 * Reads a ferry schedule JSON reply into groups, each holding its name and a list of routes with
 * departure details. The constructor walks the "group" array, and each FerryGroup walks its
 * "route_group" array, building a FerryRouteInfo per element. A JSONException in any constructor
 * is logged or dropped and leaves that object partly filled instead of failing the whole parse.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FerryScheduleParser extends LoginStatus {

    public ArrayList<FerryGroup> groups;

    public class FerryGroup {
        public String groupName;
        public ArrayList<FerryRouteInfo> routes;
        public FerryGroup (JSONObject obj) {
            try {
                groupName = obj.getString("group_name");
                routes = new ArrayList<FerryRouteInfo>();
                JSONArray aRoutes = obj.getJSONArray("route_group");
                for(int i = 0;i < aRoutes.length(); i++){
                    JSONObject routeObj = aRoutes.getJSONObject(i);
                    FerryRouteInfo routeInfo = new FerryRouteInfo(routeObj);
                    routes.add(routeInfo);
                }
            } catch (JSONException e){
                Log.e("FerryScheduleJson", "JSONException: ", e);
            }
        }
    }

    public class FerryRouteInfo {
        public String routeFromName;
        public int seatLevel;
        public String seatLevelName;
        public String departureDetail1;
        public String departureDetail2;

        public FerryRouteInfo (JSONObject obj) {
            try {
                routeFromName = obj.getString("route_from_name");
                seatLevel = obj.getInt("seat_level");
                seatLevelName = obj.getString("seat_level_name");
                departureDetail1 = obj.getString("departure_detail_1");
                departureDetail2 = obj.getString("departure_detail_2");
            } catch (JSONException e){
                Log.e("FerryScheduleJson", "JSONException: ", e);
            }
        }
    }

    public FerryScheduleParser(JSONObject json) {
        try {
            // If "result" is absent the exception comes before the list is made, so groups stays
            // null.
            int result = json.getInt("result");

            this.groups = new ArrayList<FerryGroup>();
            JSONArray aGroups = json.getJSONArray("group");
            for(int i = 0;i < aGroups.length(); i++){
                JSONObject groupObj = aGroups.getJSONObject(i);
                FerryGroup group = new FerryGroup(groupObj);
                this.groups.add(group);
            }
        } catch (JSONException e){
            // a malformed response keeps the groups read so far
        }
    }
}
