/*
 * Dialog button handler that calls AddConveyanceActivity.resetTransportModes on its activity,
 * whichever button index is reported.
 */
package app.ui.addconveyance;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class ResetDialogListener implements DialogInterface.OnClickListener
{
    public final AddConveyanceActivity activity;

    public ResetDialogListener(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        AddConveyanceActivity.resetTransportModes(activity);
    }
}
