/*
 * Dialog button handler that passes its activity to AddConveyanceActivity.startCamera whichever
 * button index is reported; the activity is fixed when the listener is built.
 */
package app.ui.addconveyance;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class AddConveyanceCancelListener implements DialogInterface.OnClickListener
{
    public final AddConveyanceActivity activity;

    public AddConveyanceCancelListener(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AddConveyanceActivity.startCamera(activity);
    }
}
