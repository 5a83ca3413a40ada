// Stand-in for the Google static-map web API (maps.googleapis.com/maps/api/staticmap), a server that can't be reached here.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers /maps/api/staticmap (size=WxH, center=lat,lng, zoom, markers=color:C|label:L|lat,lng)
 * with a PNG of the asked size: a plain map of the area around center at the zoom (Web Mercator),
 * the places of the place list (see {@link PlacesWebApi}) that lie in it as grey squares, and the
 * marker as a dot of its colour. The body goes out with a Content-Length.
 */
public class StaticMapWebApi {

    private static final int TILE = 256;

    private final List<double[]> mPlaces = new ArrayList<double[]>();

    public static void serve(LocalWebServer pServer, File pPlaceList) throws IOException {
        final StaticMapWebApi api = new StaticMapWebApi();
        for (String[] place : LocalWebServer.readRows(pPlaceList)) {
            api.mPlaces.add(new double[]{Double.parseDouble(place[3]), Double.parseDouble(place[4])});
        }
        pServer.answer("/maps/api/staticmap", new LocalWebServer.Answer() {
            @Override
            public LocalWebServer.Response answer(Map<String, String> pQuery) throws IOException {
                if (!pQuery.containsKey("size") || !pQuery.containsKey("center")) {
                    return new LocalWebServer.Response(400, "text/plain", "size and center are required".getBytes(StandardCharsets.UTF_8));
                }
                return new LocalWebServer.Response(200, "image/png", api.render(pQuery));
            }
        });
    }

    private byte[] render(Map<String, String> pQuery) throws IOException {
        final String[] size = pQuery.get("size").split("x");
        final int width = Math.min(640, Integer.parseInt(size[0]));
        final int height = Math.min(640, Integer.parseInt(size[1]));
        final double zoom = pQuery.containsKey("zoom") ? Double.parseDouble(pQuery.get("zoom")) : 14;
        // Center must be lat,lng here; an address, which the real API accepts, fails to parse and
        // gives a 500.
        final double[] center = pixel(latLng(pQuery.get("center")), zoom);

        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8E4D8));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.GRAY);
        for (double[] place : mPlaces) {
            final double[] p = pixel(place, zoom);
            g.fillRect((int) (p[0] - center[0]) + width / 2 - 3, (int) (p[1] - center[1]) + height / 2 - 3, 6, 6);
        }
        final String markers = pQuery.get("markers");
        if (markers != null) {
            Color color = Color.RED;
            // Only one markers parameter is read, and label parts are ignored, unlike the real
            // API, which draws the letter.
            for (String part : markers.split("\\|")) {
                if (part.startsWith("color:")) {
                    color = colour(part.substring("color:".length()));
                } else if (!part.contains(":")) {
                    final double[] p = pixel(latLng(part), zoom);
                    g.setColor(color);
                    g.fillOval((int) (p[0] - center[0]) + width / 2 - 8, (int) (p[1] - center[1]) + height / 2 - 8, 16, 16);
                }
            }
        }
        g.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static double[] latLng(String pText) {
        final String[] parts = pText.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** The world pixel of a lat/lng at a zoom. */
    private static double[] pixel(double[] pLatLng, double pZoom) {
        final double scale = TILE * Math.pow(2, pZoom);
        final double sin = Math.sin(Math.toRadians(pLatLng[0]));
        return new double[]{scale * (pLatLng[1] + 180) / 360,
                scale * (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI))};
    }

    private static Color colour(String pName) {
        if (pName.startsWith("0x")) {
            return new Color(Integer.parseInt(pName.substring(2, 8), 16));
        }
        // Names the real API knows besides these, such as yellow or gray, give red here.
        switch (pName) {
            case "blue": return Color.BLUE;
            case "green": return Color.GREEN;
            case "black": return Color.BLACK;
            case "white": return Color.WHITE;
            default: return Color.RED;
        }
    }
}
