/*
 * View click handler that calls AddConveyanceActivity.openUploadBillDialog on its activity,
 * whichever view was clicked.
 */
package app.ui.addconveyance;

import android.view.View;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class SubmitClickListener implements View.OnClickListener
{
    public final AddConveyanceActivity activity;

    public SubmitClickListener(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        AddConveyanceActivity.openUploadBillDialog(activity);
    }
}
