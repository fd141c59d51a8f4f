/*
 * Turns a tap on a place suggestion into a place-details request. It takes the prediction at the
 * tapped position from the activity's places adapter and logs it. It then asks Places.GeoDataApi
 * for that place id through the activity's GoogleApiClient. The result arrives later at the
 * callback from AddConveyanceActivity.getPlaceCallback.
 */
package app.ui.addconveyance;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.dashboard.SearchResults;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.GeoDataApi;
import com.google.android.gms.location.places.Places;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class ConveyanceItemClickListener implements AdapterView.OnItemClickListener
{
    public final AddConveyanceActivity activity;

    public ConveyanceItemClickListener(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position indexes filteredData directly, so the list must be in the order the adapter
        // displays.
        final SearchResults.AutocompletePrediction item = AddConveyanceActivity.getPlacesAdapter(activity).filteredData.get(position);
        final String placeId = String.valueOf(item.placeId);
        Log.i("MainActivity", "Selected: " + item.description);
        GeoDataApi placesApi = Places.GeoDataApi;
        GoogleApiClient apiClient = AddConveyanceActivity.getApiClient(activity);
        String[] placeIds = {placeId};
        // getPlaceById accepts several ids; the one-element array asks only for the tapped place.
        placesApi.getPlaceById(apiClient, placeIds).setResultCallback(AddConveyanceActivity.getPlaceCallback(activity));
        Log.i("MainActivity","Fetching details for ID: " + item.placeId);
    }
}
