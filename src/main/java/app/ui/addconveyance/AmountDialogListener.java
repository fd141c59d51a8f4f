/*
 * Handles a click on the amount dialog. It stores the typed text on the activity through
 * setAmountValue, then either fills in the form or shows warnings and resets the transport modes.
 */
package app.ui.addconveyance;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class AmountDialogListener implements DialogInterface.OnClickListener
{
    public final AddConveyanceActivity activity;
    public final EditText amountInput;

    public AmountDialogListener(AddConveyanceActivity activity,EditText amountInput)
    {
        this.activity = activity;
        this.amountInput = amountInput;
    }

    @Override
    public void onClick(DialogInterface dialog,int which)
    {
        AddConveyanceActivity.setAmountValue(activity,amountInput.getText().toString());
        // The stored value is read back rather than the input, and only the exact empty string
        // counts as empty, so a single space passes. Non-empty text shows the data layout and
        // copies the amount into the form field. Empty text shows two toasts and resets the
        // transport modes.
        if(!AddConveyanceActivity.getAmountValue(activity).equals("")) {
            AddConveyanceActivity.updateAmountIcon(activity);
            AddConveyanceActivity.getDataLayout(activity).setVisibility(View.VISIBLE);
            AddConveyanceActivity.getAmountEditText(activity).setText(AddConveyanceActivity.getAmountValue(activity));
        } else {
            Toast.makeText(activity,"Amount cannot be empty.",Toast.LENGTH_SHORT).show();
            Toast.makeText(activity,"Select mode of transport.",Toast.LENGTH_SHORT).show();
            AddConveyanceActivity.resetTransportModes(activity);
        }
    }
}
