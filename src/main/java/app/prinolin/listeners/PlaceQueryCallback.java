package app.prinolin.listeners;

import android.util.Log;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

/**
 * Handles a place-details query result; the activity passed in is not kept.
 */
public class PlaceQueryCallback implements b.c.a.a.b.a.f_2
{
    public PlaceQueryCallback(EditActivity activity)
    {

    }

    @Override
    public void a(b.c.a.a.b.a.e_2 result)
    {
        b.c.a.a.f.a.e_2 placeResult = (b.c.a.a.f.a.e_2) result;

        // Unless placeResult.c.m() holds, only the error is logged.
        if (!placeResult.c.m())
        {
            Log.e("MainActivity", new StringBuilder().append("Place query did not complete. Error: ")
                                                     .append(placeResult.c.toString())
                                                     .toString());
        }
        else
        {
            placeResult.get(0);
            placeResult.c();
        }
    }
}
