/*
 * Dialog button handler that passes its activity to AddConveyanceActivity.startGallery whichever
 * button index is reported; the activity is fixed when the listener is built.
 */
package app.ui.addconveyance;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class AddConveyanceDialogListener implements DialogInterface.OnClickListener
{
    public final AddConveyanceActivity activity;

    public AddConveyanceDialogListener(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AddConveyanceActivity.startGallery(activity);
    }
}
