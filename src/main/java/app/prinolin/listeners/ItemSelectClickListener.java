/*
 * Turns a tap on an autocomplete suggestion in EditActivity into a Places place-details request.
 * The tapped position selects a prediction from the activity adapter's filteredData. Its place id
 * is sent to GeoDataApi.getPlaceById through the activity's Places client. The result comes back
 * asynchronously to the activity's places callback.
 */
package app.prinolin.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.dashboard.SearchResults;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.GeoDataApi;
import com.google.android.gms.location.places.Places;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class ItemSelectClickListener implements AdapterView.OnItemClickListener
{
    public final EditActivity activity;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes the activity adapter's filteredData list, so that list must be the one
        // this view displays.
        final SearchResults.AutocompletePrediction searchResult = EditActivity.getAdapter(this.activity).filteredData.get(position);
        // String.valueOf turns the prediction's id into the string that the one-element request
        // array carries.
        final String placeId = String.valueOf(searchResult.placeId);
        Log.i("MainActivity", "Selected: " + searchResult.description);
        GeoDataApi geoDataApi = Places.GeoDataApi;
        GoogleApiClient placesClient = EditActivity.getPlacesClient(this.activity);
        String[] placeIds = { placeId };
        // The request needs the activity's GoogleApiClient; its result arrives later through the
        // callback, not in this method.
        geoDataApi.getPlaceById(placesClient, placeIds).setResultCallback(EditActivity.getPlacesCallback(this.activity));
        Log.i("MainActivity", "Fetching details for ID: " + searchResult.placeId);
    }

    public ItemSelectClickListener(final EditActivity activity) {
        this.activity = activity;
    }
}
