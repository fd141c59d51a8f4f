package app.ui.addconveyance;

import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

/**
 * Reports "saved" only when the operation type is exactly "insert" and "updated" for any other
 * type, then resets the form (which sets the type back to "insert").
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
        if(AddConveyanceActivity.getOperationType(activity).equals("insert"))
            Toast.makeText(activity, "Successfully saved.", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(activity, "Successfully updated.", Toast.LENGTH_SHORT).show();
        AddConveyanceActivity.resetForm(activity);
    }
}
