/*
 * Clears the transport modes chosen on EditActivity when any button of its dialog is pressed,
 * ignoring both the dialog and which button was used.
 */
package app.prinolin.listeners;

import android.content.DialogInterface;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    public final EditActivity activity;

    public DismissDialogClickListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        EditActivity.clearTransportModes(this.activity);
    }
}
