// Stand-in for the weather web API (api.openweathermap.org/data/2.5/), a server that can't be reached here.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers /data/2.5/weather and /data/2.5/forecast/daily (lat, lon, units) from a place list:
 * a tab-separated file with the columns name, lat, lon, temp, weather id, icon (now) and day temp,
 * weather id, icon (tomorrow), temperatures in Celsius. The place nearest to lat/lon answers; its
 * temperatures are given in the units asked for (metric, imperial, or Kelvin by default).
 */
public class WeatherWebApi {

    private final List<String[]> mPlaces = new ArrayList<String[]>();

    /** Serves the places of pPlaceList on pServer; the app's base is getBase() + "/data/2.5/". */
    public static void serve(LocalWebServer pServer, File pPlaceList) throws IOException {
        final WeatherWebApi api = new WeatherWebApi();
        api.mPlaces.addAll(LocalWebServer.readRows(pPlaceList));
        pServer.answer("/data/2.5/weather", new LocalWebServer.Answer() {
            @Override
            public LocalWebServer.Response answer(Map<String, String> pQuery) throws IOException {
                return api.respond(pQuery, false);
            }
        });
        pServer.answer("/data/2.5/forecast/daily", new LocalWebServer.Answer() {
            @Override
            public LocalWebServer.Response answer(Map<String, String> pQuery) throws IOException {
                return api.respond(pQuery, true);
            }
        });
    }

    private LocalWebServer.Response respond(Map<String, String> pQuery, boolean pForecast) throws IOException {
        if (!pQuery.containsKey("lat") || !pQuery.containsKey("lon")) {
            return new LocalWebServer.Response(400, "application/json; charset=UTF-8",
                    "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}".getBytes(StandardCharsets.UTF_8));
        }
        final String[] place = nearest(Double.parseDouble(pQuery.get("lat")), Double.parseDouble(pQuery.get("lon")));
        final String units = pQuery.get("units");
        try {
            final JSONObject coord = new JSONObject().put("lat", Double.valueOf(place[1])).put("lon", Double.valueOf(place[2]));
            if (!pForecast) {
                return LocalWebServer.Response.json(new JSONObject().put("coord", coord).put("name", place[0]).put("cod", 200)
                        .put("weather", weather(place[4], place[5]))
                        .put("main", new JSONObject().put("temp", temperature(place[3], units))));
            }
            // the file holds one day ahead, so any cnt gets that day
            final JSONArray list = new JSONArray().put(new JSONObject().put("dt", System.currentTimeMillis() / 1000 + 86400)
                    .put("temp", new JSONObject().put("day", temperature(place[6], units)))
                    .put("weather", weather(place[7], place[8])));
            return LocalWebServer.Response.json(new JSONObject().put("cod", "200").put("cnt", list.length()).put("list", list)
                    .put("city", new JSONObject().put("name", place[0]).put("coord", coord)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private String[] nearest(double pLat, double pLon) {
        String[] best = null;
        double bestSquare = Double.MAX_VALUE;
        for (String[] place : mPlaces) {
            final double dLat = Double.parseDouble(place[1]) - pLat;
            final double dLon = (Double.parseDouble(place[2]) - pLon) * Math.cos(Math.toRadians(pLat));
            if (dLat * dLat + dLon * dLon < bestSquare) {
                bestSquare = dLat * dLat + dLon * dLon;
                best = place;
            }
        }
        return best;
    }

    private static JSONArray weather(String pId, String pIcon) throws JSONException {
        return new JSONArray().put(new JSONObject().put("id", Integer.parseInt(pId)).put("icon", pIcon));
    }

    private static double temperature(String pCelsius, String pUnits) {
        final double celsius = Double.parseDouble(pCelsius);
        return "metric".equals(pUnits) ? celsius : "imperial".equals(pUnits) ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }
}
