package app.ui.addconveyance;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.dashboard.SearchResults;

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
        // Position indexes resultList directly, so the list must be in the order the adapter
        // displays.
        final SearchResults.AutocompletePrediction item = AddConveyanceActivity.getPlacesAdapter(activity).resultList.get(position);
        final String placeId = String.valueOf(item.placeId);
        Log.i("MainActivity", "Selected: " + item.description);
        // Requests details for the single chosen place id; the answer arrives through the
        // activity's place callback.
        b.c.a.a.f.a.c_2 placesApi = b.c.a.a.f.a.i.d;
        b.c.a.a.b.a.b_2 apiClient = AddConveyanceActivity.getApiClient(activity);
        String[] placeIds = {placeId};
        ((b.c.a.a.f.a.a.d_2) placesApi).a(apiClient, placeIds).a(AddConveyanceActivity.getPlaceCallback(activity));
        Log.i("MainActivity","Fetching details for ID: " + item.placeId);
    }
}
