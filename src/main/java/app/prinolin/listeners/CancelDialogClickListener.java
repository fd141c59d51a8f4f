package app.prinolin.listeners;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class CancelDialogClickListener implements DialogInterface.OnClickListener
{
    public final EditActivity activity;

    public CancelDialogClickListener(final EditActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the camera whichever button index is passed; the dialog itself is ignored.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        EditActivity.launchCamera(this.activity);
    }
}
