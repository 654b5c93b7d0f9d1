package com.belvalin.patient.activities.location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions reply (routes, then legs, then steps) into one list of points per
 * route. Each step's encoded polyline is decoded, and every point is a map with "lat" and "lng"
 * as decimal text, in the order the route is driven.
 */
public class DirectionsJSONParser {

    /**
     * Returns one entry per route in the reply. A reply with no "routes" array (for example a
     * status of ZERO_RESULTS) gives an empty list; a step that cannot be read stops the parse and
     * the routes read so far are returned.
     */
    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();

        try {
            JSONArray jRoutes = jObject.optJSONArray("routes");
            if (jRoutes == null) {
                return routes;
            }

            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
                JSONArray jLegs = jRoutes.getJSONObject(i).optJSONArray("legs");

                if (jLegs != null) {
                    for (int j = 0; j < jLegs.length(); j++) {
                        JSONArray jSteps = jLegs.getJSONObject(j).optJSONArray("steps");
                        if (jSteps == null) {
                            continue;
                        }

                        for (int k = 0; k < jSteps.length(); k++) {
                            String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                            List<double[]> points = decodePoly(polyline);

                            for (double[] point : points) {
                                HashMap<String, String> hm = new HashMap<String, String>();
                                hm.put("lat", Double.toString(point[0]));
                                hm.put("lng", Double.toString(point[1]));
                                path.add(hm);
                            }
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return routes;
    }

    /**
     * Decodes Google's encoded polyline format into latitude/longitude pairs. Each value is a
     * zig-zag encoded delta from the previous point, written in 5-bit chunks offset by 63, in
     * units of 1e-5 degrees.
     */
    private List<double[]> decodePoly(String encoded) {

        List<double[]> poly = new ArrayList<double[]>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 && index < len);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            // A string cut off after a latitude has no longitude for that point.
            if (index >= len) {
                break;
            }
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20 && index < len);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }

        return poly;
    }
}
