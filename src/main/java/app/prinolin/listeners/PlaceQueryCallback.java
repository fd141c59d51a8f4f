/*
 * Receives the result of a place query made for EditActivity. On failure it logs the status as an
 * error; on success it takes the first place and releases the buffer. The activity passed to the
 * constructor is not kept.
 */
package app.prinolin.listeners;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class PlaceQueryCallback implements ResultCallback<PlaceBuffer>
{
    public PlaceQueryCallback(EditActivity activity)
    {

    }

    @Override
    public void onResult(PlaceBuffer placeResult)
    {
        // Unless the query succeeded, only the error is logged.
        if (!placeResult.getStatus().isSuccess())
        {
            Log.e("MainActivity", "Place query did not complete. Error: " + placeResult.getStatus().toString());
        }
        else
        {
            placeResult.get(0);
            // Releasing the PlaceBuffer frees its backing data, so its places must not be used
            // after this line.
            placeResult.release();
        }
    }
}
