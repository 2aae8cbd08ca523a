/*
 * Parses JSON text into a result code, an explanation string and a list of routes, each route
 * holding start and end addresses and its waiting-time strings. parse returns null instead of
 * throwing when the text or any expected field is malformed.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteResponse {

    public int result;
    public String explainDetails;
    public ArrayList<Route> routes;

    public static RouteResponse parse(String response){
        try {
            RouteResponse rsp = new RouteResponse();
            ArrayList<Route> routes = new ArrayList<>();

            // For example, {"result":0,"explainDetails":"","routes":[]} yields result 0, an empty
            // explanation and an empty routes list.
            JSONObject json = new JSONObject(response);
            rsp.result = json.getInt("result");
            rsp.explainDetails = json.getString("explainDetails");

            JSONArray routesJson = json.getJSONArray("routes");
            if(routesJson != null) {

                for (int i = 0; i < routesJson.length(); i++) {
                    Route route = new Route();
                    JSONObject routeJson = routesJson.getJSONObject(i);
                    // a missing routeID makes the whole parse fail
                    String text = "routeJson have routeId : " + routeJson.getInt("routeID");
                    route.startAddress = routeJson.getString("startAddress");
                    route.endAddress = routeJson.getString("endAddress");
                    ArrayList<String> waitingTimes = new ArrayList<>();
                    JSONArray waitingTimeStr = routeJson.getJSONArray("waitingTimeDisplayStr");
                    for (int j = 0; j < waitingTimeStr.length(); j++) {
                        // Each waiting-time entry must already be a JSON string; a number there
                        // fails the cast, and the whole parse returns null.
                        waitingTimes.add((String) waitingTimeStr.get(j));
                    }
                    route.waitingTimes = waitingTimes;

                    routes.add(route);
                }

                rsp.routes = routes;

            }
            return rsp;


        } catch( Exception ex ){
            // Every failure ends here, including a missing key or a wrong value type, so callers
            // receive null rather than a partly filled response.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Plain holder filled only by parse.
     */
    public static class Route{
        public String startAddress;
        public String endAddress;
        public ArrayList<String> waitingTimes;
    }

}
