// Stand-in for Google Play services' GeoDataApi implementation (play-services-places internal): asks
// the Places web service at maps.googleapis.com over HTTPS (the JVM's default trust), GET
// place/autocomplete/json?input=..&bounds=swLat,swLng|neLat,neLng for suggestions and
// place/details/json?placeid=.. for each place asked by id. The filter is not sent (the app passes
// none).
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.GeoDataApi;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoDataApiImpl implements GeoDataApi {
    private static final String PLACE_SERVICE = "https://maps.googleapis.com/maps/api/place/";

    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return new PlacesPendingResult<AutocompletePredictionBuffer>() {
            @Override
            AutocompletePredictionBuffer fetch(int timeoutMillis) throws IOException, JSONException {
                String url = PLACE_SERVICE + "autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8");
                if (bounds != null) {
                    url += "&bounds=" + URLEncoder.encode(bounds.southwest.latitude + "," + bounds.southwest.longitude
                            + "|" + bounds.northeast.latitude + "," + bounds.northeast.longitude, "UTF-8");
                }
                JSONObject answer = getJson(url, timeoutMillis);
                Status status = statusOf(answer);
                List<AutocompletePredictionEntity> predictions = new ArrayList<>();
                JSONArray rows = answer.optJSONArray("predictions");
                for (int i = 0; status.isSuccess() && rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    List<AutocompletePredictionEntity.SubstringEntity> matches = new ArrayList<>();
                    JSONArray matched = row.optJSONArray("matched_substrings");
                    for (int m = 0; matched != null && m < matched.length(); m++) {
                        JSONObject match = matched.getJSONObject(m);
                        matches.add(new AutocompletePredictionEntity.SubstringEntity(0, match.getInt("offset"), match.getInt("length")));
                    }
                    predictions.add(new AutocompletePredictionEntity(row.getString("place_id"), row.getString("description"), matches));
                }
                return new AutocompletePredictionBuffer(status, predictions);
            }

            @Override
            AutocompletePredictionBuffer failed(Status status) {
                return new AutocompletePredictionBuffer(status, Collections.emptyList());
            }
        };
    }

    @Override
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PlacesPendingResult<PlaceBuffer>() {
            @Override
            PlaceBuffer fetch(int timeoutMillis) throws IOException, JSONException {
                Status status = new Status(0);
                List<PlaceEntity> places = new ArrayList<>();
                for (String placeId : placeIds) {
                    JSONObject answer = getJson(PLACE_SERVICE + "details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"), timeoutMillis);
                    status = statusOf(answer);
                    if (!status.isSuccess()) {
                        return failed(status);
                    }
                    JSONObject result = answer.optJSONObject("result");
                    if (result != null) {
                        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                        // Only id, address, name and location are filled and the rest stay null or
                        // zero, where Play services also fills details such as phone number,
                        // rating and website.
                        places.add(new PlaceEntity(0, result.getString("place_id"), null, null, null, null, null,
                                result.optString("formatted_address"), result.optString("name"), null,
                                new LatLng(location.getDouble("lat"), location.getDouble("lng")),
                                0.0F, null, null, null, false, 0.0F, 0, 0L, null));
                    }
                }
                return new PlaceBuffer(status, places);
            }

            @Override
            PlaceBuffer failed(Status status) {
                return new PlaceBuffer(status, Collections.emptyList());
            }
        };
    }
}
