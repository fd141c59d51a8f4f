/*
 * Receives the result of a place-details request. On failure it logs the status; on success it
 * reads the first place and releases the buffer.
 */
package app.ui.addconveyance;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class PlaceQueryCallback implements ResultCallback<PlaceBuffer>
{
    @Override
    public void onResult(PlaceBuffer placeBuffer)
    {
        if(!placeBuffer.getStatus().isSuccess())
        {
            Log.e("MainActivity", "Place query did not complete. Error: " + placeBuffer.getStatus().toString());
        }
        else
        {
            // The first entry is read but not used; the buffer is then released.
            placeBuffer.get(0);
            // Releasing frees the buffer's data, so places read from it must not be used
            // afterwards.
            placeBuffer.release();
        }
    }

    public PlaceQueryCallback(AddConveyanceActivity activity){}
}
