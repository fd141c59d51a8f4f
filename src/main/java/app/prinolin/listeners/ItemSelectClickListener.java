package app.prinolin.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.dashboard.SearchResults;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class ItemSelectClickListener implements AdapterView.OnItemClickListener
{
    public final EditActivity activity;

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes the activity adapter's items list, so that list must be the one this
        // view displays.
        final SearchResults.SearchResult searchResult = EditActivity.getAdapter(this.activity).items.get(position);
        final String id2 = String.valueOf(searchResult.id);
        String string = new StringBuilder("Selected: ").append((Object) searchResult.name).toString();
        Log.i("MainActivity", string);
        b.c.a.a.f.a.c_2 geoDataApi = b.c.a.a.f.a.i.d;
        b.c.a.a.b.a.b_2 placesClient = EditActivity.getPlacesClient(this.activity);
        // One place id per query; the result goes to the activity's places callback.
        String[] placeIds = { id2 };
        ((b.c.a.a.f.a.a.d_2) geoDataApi).a(placesClient, placeIds).a(EditActivity.getPlacesCallback(this.activity));
        string = "Fetching details for ID: " + searchResult.id;
        Log.i("MainActivity", string);
    }

    public ItemSelectClickListener(final EditActivity activity) {
        this.activity = activity;
    }
}
