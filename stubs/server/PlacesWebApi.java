// Stand-in for the Google Places web API (maps.googleapis.com/maps/api/place/), a server that can't be reached here.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers /maps/api/place/autocomplete/json (input, location, radius) and
 * /maps/api/place/details/json (placeid) from a place list: a tab-separated file with the columns
 * place_id, name, formatted_address, lat, lng, types (comma-separated). A prediction is a place
 * whose name holds the input (any case) and which lies within radius metres of location. A blank
 * column is left out of the details, as a place the real API knows little about.
 */
public class PlacesWebApi {

    private static final double EARTH_RADIUS_M = 6371000;

    private final List<String[]> mPlaces = new ArrayList<String[]>();

    /** Serves the places of pPlaceList on pServer; the app's base is getBase() + "/maps/api/place/". */
    public static void serve(LocalWebServer pServer, File pPlaceList) throws IOException {
        final PlacesWebApi api = new PlacesWebApi();
        api.mPlaces.addAll(LocalWebServer.readRows(pPlaceList));
        pServer.answer("/maps/api/place/autocomplete/json", new LocalWebServer.Answer() {
            @Override
            public LocalWebServer.Response answer(Map<String, String> pQuery) throws IOException {
                try {
                    return LocalWebServer.Response.json(api.autocomplete(pQuery));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        pServer.answer("/maps/api/place/details/json", new LocalWebServer.Answer() {
            @Override
            public LocalWebServer.Response answer(Map<String, String> pQuery) throws IOException {
                try {
                    return LocalWebServer.Response.json(api.details(pQuery.get("placeid")));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
    }

    private JSONObject autocomplete(Map<String, String> pQuery) throws JSONException {
        final JSONArray predictions = new JSONArray();
        final String input = pQuery.get("input");
        if (input == null || input.isEmpty()) {
            return status("INVALID_REQUEST").putOpt("predictions", predictions);
        }
        final String location = pQuery.get("location");
        final double radius = pQuery.containsKey("radius") ? Double.parseDouble(pQuery.get("radius")) : Double.MAX_VALUE;
        for (String[] place : mPlaces) {
            boolean near = true;
            if (location != null) {
                final String[] latLng = location.split(",");
                near = distance(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]),
                        Double.parseDouble(place[3]), Double.parseDouble(place[4])) <= radius;
            }
            if (near && place[1].toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) {
                final JSONObject prediction = new JSONObject();
                putIfSet(prediction, "description", place[1] + (place[2].isEmpty() ? "" : ", " + place[2]));
                putIfSet(prediction, "place_id", place[0]);
                predictions.put(prediction);
            }
        }
        return status(predictions.length() == 0 ? "ZERO_RESULTS" : "OK").putOpt("predictions", predictions);
    }

    private JSONObject details(String pPlaceId) throws JSONException {
        if (pPlaceId == null || pPlaceId.isEmpty()) {
            return status("INVALID_REQUEST");
        }
        for (String[] place : mPlaces) {
            if (place[0].equals(pPlaceId)) {
                final JSONObject result = new JSONObject();
                putIfSet(result, "place_id", place[0]);
                putIfSet(result, "name", place[1]);
                putIfSet(result, "formatted_address", place[2]);
                final JSONObject location = new JSONObject();
                putIfSet(location, "lat", place[3]);
                putIfSet(location, "lng", place[4]);
                result.put("geometry", new JSONObject().put("location", location));
                if (!place[5].isEmpty()) {
                    result.put("types", new JSONArray(place[5].split(",")));
                }
                return status("OK").put("result", result);
            }
        }
        return status("NOT_FOUND");
    }

    private static JSONObject status(String pStatus) throws JSONException {
        return new JSONObject().put("status", pStatus);
    }

    /** Numbers go out as numbers, as the real API writes them. */
    private static void putIfSet(JSONObject pObject, String pName, String pValue) throws JSONException {
        if (!pValue.isEmpty()) {
            pObject.put(pName, pName.equals("lat") || pName.equals("lng") ? (Object) Double.valueOf(pValue) : pValue);
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double pLat1, double pLng1, double pLat2, double pLng2) {
        final double dLat = Math.toRadians(pLat2 - pLat1);
        final double dLng = Math.toRadians(pLng2 - pLng1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(pLat1)) * Math.cos(Math.toRadians(pLat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }
}
