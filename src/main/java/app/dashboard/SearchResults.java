/*
 * Feeds Places autocomplete into an AutoCompleteTextView. getFilter hands out a ListFilter bound
 * to this adapter, and filterRecords does the blocking query using the client, bounds and place
 * filter that every query shares. filteredData, set through setFilteredData, is the adapter's only
 * data: nothing here adds to ArrayAdapter's own list, so getCount and getItem read filteredData
 * instead. Rows are copied into the nested AutocompletePrediction, which is why the Places buffer
 * can be released before the rows are shown.
 */
package app.dashboard;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Address suggestions for the from/to fields: ListFilter asks the Places API for predictions of
 * the typed text inside bounds, and the list shows each prediction's description.
 */
public class SearchResults extends ArrayAdapter<SearchResults.AutocompletePrediction> implements Filterable {

    /**
     * Null before any results are set, and getCount reports that as zero rows.
     */
    public ArrayList<AutocompletePrediction> filteredData;
    public GoogleApiClient googleApiClient;
    public LatLngBounds bounds;
    public AutocompleteFilter placeFilter;

    public SearchResults(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        this.bounds = bounds;
        this.placeFilter = filter;
    }

    /**
     * The client is set once connected and cleared (null) on suspension; without it no query runs.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public static void setFilteredData(SearchResults adapter, ArrayList<AutocompletePrediction> filteredData) {
        adapter.filteredData = filteredData;
    }

    public static ArrayList<AutocompletePrediction> getFilteredData(SearchResults adapter) {
        return adapter.filteredData;
    }

    /**
     * Runs on the filter's worker thread and blocks up to 60 seconds for the answer. Gives null
     * when there is no connected client or the query fails.
     */
    public static ArrayList<AutocompletePrediction> filterRecords(SearchResults adapter, CharSequence constraint) {
        // Checked before the blocking call, so a missing or disconnected client returns null at
        // once instead of waiting.
        if (adapter.googleApiClient == null || !adapter.googleApiClient.isConnected()) {
            return null;
        }
        // await blocks the calling thread until the answer arrives or the timeout passes, so this
        // must not be called on the main thread.
        AutocompletePredictionBuffer predictions = Places.GeoDataApi.getAutocompletePredictions(adapter.googleApiClient,
                constraint.toString(), adapter.bounds, adapter.placeFilter).await(60, TimeUnit.SECONDS);
        // Stays null when the status fails, so the caller can tell a failure apart from a
        // successful but empty answer, which gives an empty list.
        ArrayList<AutocompletePrediction> rows = null;
        if (predictions.getStatus().isSuccess()) {
            rows = new ArrayList<>();
            Iterator<com.google.android.gms.location.places.AutocompletePrediction> iterator = predictions.iterator();
            while (iterator.hasNext()) {
                com.google.android.gms.location.places.AutocompletePrediction prediction = iterator.next();
                AutocompletePrediction row = new AutocompletePrediction();
                row.placeId = prediction.getPlaceId();
                // A null style returns the full text with no spans marking the matched parts.
                row.description = prediction.getFullText(null);
                rows.add(row);
            }
        }
        // Released on both paths after the values are copied out, because a released buffer's
        // entries can no longer be read. That is why each row keeps its own copies.
        predictions.release();
        return rows;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows.
        return filteredData == null ? 0 : filteredData.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public Filter getFilter() {
        return new ListFilter(this);
    }

    /**
     * One suggestion row; its text in the list and in the field is the description.
     */
    public static class AutocompletePrediction {
        public CharSequence placeId;
        public CharSequence description;

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
