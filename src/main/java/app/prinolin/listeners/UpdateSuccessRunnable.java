/*
 * Completes a successful update in EditActivity by showing a short confirmation toast, resetting
 * the form and then closing the activity.
 */
package app.prinolin.listeners;

import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class UpdateSuccessRunnable implements Runnable
{
    public final EditActivity activity;

    public UpdateSuccessRunnable(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, "Successfully updated.", Toast.LENGTH_SHORT).show();
        // The form is reset before finish, while the activity is still open.
        EditActivity.resetForm(this.activity);
        this.activity.finish();
    }
}
