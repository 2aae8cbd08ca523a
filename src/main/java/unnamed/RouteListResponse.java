/*
 * Turns a route list reply in JSON into a RouteListResponse holding the result code, the
 * explanation text and one Route per element of the routes array.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteListResponse {
	
	public int result = 0 ;
	public String explainDetails = null;
	public ArrayList<Route> routes = null;


	/**
	 * Returns null for any failure, including a missing key or a bad type, because every JSON
	 * getter throws and the catch turns that into null.
	 */
	public static RouteListResponse parse(String data){

		try {
			RouteListResponse response = new RouteListResponse();
			ArrayList<Route> routes = new ArrayList<Route>();

			JSONObject jsonObj = new JSONObject(data);
			response.result = jsonObj.getInt("result");

			response.explainDetails = jsonObj.getString("explainDetails");

			JSONArray routeArray = jsonObj.getJSONArray("routes");

			// An empty routes array still gives a non-null, empty list.
			if(null != routeArray) {
				for (int i = 0; i < routeArray.length(); i++) {

					Route route = new Route();

					JSONObject routeJson = routeArray.getJSONObject(i);
					String routeLog = "routeJson have routeId : " + routeJson.getInt("routeID");

					route.routeId = routeJson.getInt("routeID");
					route.startAddress = routeJson.getString("startAddress");
					route.endAddress = routeJson.getString("endAddress");

					JSONArray waitingTimeArray = routeJson.getJSONArray("waitingTimeDisplayStr");
					ArrayList<String> waitingTimeDisplayStrs = new ArrayList<String>();
					for(int j = 0 ; j< waitingTimeArray.length() ; j++  ){
						// Each element must be a String; a number here throws ClassCastException,
						// and the whole parse then returns null.
						waitingTimeDisplayStrs.add((String)waitingTimeArray.get(j));
					}
					route.waitingTimeDisplayStrs = waitingTimeDisplayStrs;
					routes.add(route);
				}
				response.routes = routes;
			}


			return response;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;


	}

	public int getResult() {
		return result;
	}

	/**
	 * A plain holder for one parsed route; its fields are filled in only by parse.
	 */
	public static class Route {
		public int routeId;
		public String startAddress;
		public String endAddress;
		public ArrayList<String> waitingTimeDisplayStrs;
	}
}
