package app.ui.addconveyance;

import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

/**
 * Resets the form, then reports "saved" only when the operation type is exactly "insert"; any
 * other type reports "updated".
 */
public class SaveResultRunnable implements Runnable
{
    public final AddConveyanceActivity activity;

    public SaveResultRunnable(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        AddConveyanceActivity.resetForm(activity);
        if(AddConveyanceActivity.getOperationType(activity).equals("insert"))
            Toast.makeText(activity, "Successfully saved.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, "Successfully updated.", Toast.LENGTH_SHORT).show();
    }
}
