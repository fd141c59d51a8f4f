/*
 * Stand-in for the Google Maps web services at maps.googleapis.com: Distance Matrix
 * (/maps/api/distancematrix/json), Place Autocomplete (/maps/api/place/autocomplete/json) and Place
 * Details (/maps/api/place/details/json), in Google's JSON shapes, answered from the seeded places of
 * stubs/server/seed.json. Distances are great-circle (haversine) between the places' coordinates.
 */
package lc.stub;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MapsService {

    static final double EARTH_RADIUS_METRES = 6371008.8;
    /** Average town speed used for the durations. */
    static final double METRES_PER_SECOND = 25000.0 / 3600.0;
    static final int MAX_PREDICTIONS = 5;

    private MapsService() { }

    /**
     * No API key is read, and parameters other than those below (such as mode or units) are
     * ignored, whereas the Google web services refuse a request without a valid key with status
     * REQUEST_DENIED.
     */
    static ClaimsServer.Reply answer(ClaimsState state, String path, ClaimsServer.Request request) throws JSONException {
        switch (path) {
            case "/maps/api/distancematrix/json":
                return new ClaimsServer.Reply(200, distanceMatrix(state, request.query("origins"),
                        request.query("destinations"), request.query("language")));
            case "/maps/api/place/autocomplete/json":
                return new ClaimsServer.Reply(200, autocomplete(state, request.query("input"), request.query("bounds")));
            case "/maps/api/place/details/json":
                String placeId = request.query("placeid") != null ? request.query("placeid") : request.query("place_id");
                return new ClaimsServer.Reply(200, details(state, placeId));
            default:
                return new ClaimsServer.Reply(404, ClaimsState.object("status", "INVALID_REQUEST"));
        }
    }

    /** The seeded place whose name or description is the text, case and outer spaces aside. */
    static ClaimsState.Place find(ClaimsState state, String text) {
        String wanted = text.trim();
        for (ClaimsState.Place place : state.places) {
            if (place.name.equalsIgnoreCase(wanted) || place.description.equalsIgnoreCase(wanted)) {
                return place;
            }
        }
        return null;
    }

    static double metres(ClaimsState.Place a, ClaimsState.Place b) {
        double lat1 = Math.toRadians(a.lat), lat2 = Math.toRadians(b.lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Kilometres with one decimal, the decimal separator of the language: "12.3 km" (en), "12,3 km" (fr). */
    static String distanceText(long metres, String language) {
        Locale locale = language == null || language.isEmpty() ? Locale.ENGLISH : Locale.forLanguageTag(language);
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(locale));
        // The text is always in kilometres, whatever the units or region, where Google gives miles
        // when imperial units apply.
        return format.format(metres / 1000.0) + " km";
    }

    /**
     * The language is not applied here, while Google words durations in the requested language;
     * 3900 s rounds to 65 minutes and gives "1 h 5 min".
     */
    static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        return minutes < 60 ? minutes + " min" : (minutes / 60) + " h " + (minutes % 60) + " min";
    }

    /**
     * One row per origin and one element per destination ("|" separates several). An address that
     * matches no seeded place gives "" among the addresses and an element with status NOT_FOUND and
     * no "distance".
     */
    static JSONObject distanceMatrix(ClaimsState state, String origins, String destinations, String language)
            throws JSONException {
        JSONObject body = new JSONObject();
        if (origins == null || origins.trim().isEmpty() || destinations == null || destinations.trim().isEmpty()) {
            body.put("destination_addresses", new JSONArray());
            body.put("origin_addresses", new JSONArray());
            body.put("rows", new JSONArray());
            body.put("status", "INVALID_REQUEST");
            return body;
        }
        String[] from = origins.split("\\|"), to = destinations.split("\\|");
        JSONArray originAddresses = new JSONArray(), destinationAddresses = new JSONArray(), rows = new JSONArray();
        for (String text : to) {
            ClaimsState.Place place = find(state, text);
            destinationAddresses.put(place == null ? "" : place.description);
        }
        for (String origin : from) {
            ClaimsState.Place a = find(state, origin);
            originAddresses.put(a == null ? "" : a.description);
            JSONArray elements = new JSONArray();
            for (String destination : to) {
                ClaimsState.Place b = find(state, destination);
                JSONObject element = new JSONObject();
                if (a == null || b == null) {
                    element.put("status", "NOT_FOUND");
                } else {
                    long metres = Math.round(metres(a, b));
                    // Travel time is the straight-line distance at one fixed speed, whereas Google
                    // times the actual route: 12300 m gives round(12300 / 6.944…) = 1771 s.
                    long seconds = Math.round(metres / METRES_PER_SECOND);
                    element.put("distance", ClaimsState.object("text", distanceText(metres, language), "value", metres));
                    element.put("duration", ClaimsState.object("text", durationText(seconds), "value", seconds));
                    element.put("status", "OK");
                }
                elements.put(element);
            }
            rows.put(ClaimsState.object("elements", elements));
        }
        body.put("destination_addresses", destinationAddresses);
        body.put("origin_addresses", originAddresses);
        body.put("rows", rows);
        body.put("status", "OK");
        return body;
    }

    /**
     * Places whose description holds the typed text (case aside) and, when bounds
     * "swLat,swLng|neLat,neLng" are given, whose coordinates lie within them; at most five, each with
     * the matched part of its description (matched_substrings).
     */
    static JSONObject autocomplete(ClaimsState state, String input, String bounds) throws JSONException {
        if (input == null || input.trim().isEmpty()) {
            return ClaimsState.object("predictions", new JSONArray(), "status", "INVALID_REQUEST");
        }
        double[] box = null;
        if (bounds != null && !bounds.trim().isEmpty()) {
            String[] corners = bounds.split("\\|");
            String[] sw = corners[0].split(","), ne = corners[1].split(",");
            box = new double[]{Double.parseDouble(sw[0].trim()), Double.parseDouble(sw[1].trim()),
                    Double.parseDouble(ne[0].trim()), Double.parseDouble(ne[1].trim())};
        }
        String typed = input.trim().toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        for (ClaimsState.Place place : state.places) {
            if (predictions.length() == MAX_PREDICTIONS) {
                break;
            }
            boolean inside = box == null || (place.lat >= box[0] && place.lat <= box[2]
                    && place.lng >= box[1] && place.lng <= box[3]);
            int offset = place.description.toLowerCase(Locale.ROOT).indexOf(typed);
            if (inside && offset >= 0) {
                JSONArray matched = new JSONArray().put(ClaimsState.object("offset", offset, "length", typed.length()));
                predictions.put(ClaimsState.object("place_id", place.placeId, "description", place.description,
                        "matched_substrings", matched));
            }
        }
        return ClaimsState.object("predictions", predictions,
                "status", predictions.length() > 0 ? "OK" : "ZERO_RESULTS");
    }

    static JSONObject details(ClaimsState state, String placeId) throws JSONException {
        if (placeId == null || placeId.isEmpty()) {
            return ClaimsState.object("status", "INVALID_REQUEST");
        }
        for (ClaimsState.Place place : state.places) {
            if (place.placeId.equals(placeId)) {
                JSONObject location = ClaimsState.object("lat", place.lat, "lng", place.lng);
                return ClaimsState.object("result", ClaimsState.object("place_id", place.placeId, "name", place.name,
                        "formatted_address", place.description,
                        "geometry", ClaimsState.object("location", location)), "status", "OK");
            }
        }
        return ClaimsState.object("status", "NOT_FOUND");
    }
}
