package app.ui.addconveyance;

import android.util.Log;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

/**
 * Handles the place-details result. On failure only the status is logged, and the activity
 * argument is ignored.
 */
public class PlaceQueryCallback implements b.c.a.a.b.a.f_2
{
    @Override
    public void a(b.c.a.a.b.a.e_2 result)
    {
        b.c.a.a.f.a.e_2 parcel = (b.c.a.a.f.a.e_2)result;
        if(!parcel.c.m())
        {
            Log.e("MainActivity", "Place query did not complete. Error: " + parcel.c.toString());
        }
        else
        {
            // The first entry is read but not used; the buffer is then released.
            parcel.get(0);
            parcel.c();
        }
    }

    public PlaceQueryCallback(AddConveyanceActivity activity){}
}
