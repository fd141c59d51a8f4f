/*
 * Handles a button of an amount dialog on EditActivity, and the typed text always becomes the
 * activity's amount. A non-empty amount updates the amount icon, reveals the data layout and
 * copies the value into the activity's amount field. An empty one shows two toasts and clears the
 * chosen transport modes.
 */
package app.prinolin.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class AmountDialogClickListener implements DialogInterface.OnClickListener
{
    public final EditActivity activity;
    public final EditText amountField;

    public AmountDialogClickListener(final EditActivity activity, final EditText amountField) {
        this.activity = activity;
        this.amountField = amountField;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        EditActivity.setAmount(this.activity, this.amountField.getText().toString());
        // Only the exact empty string counts as empty; text of spaces alone is accepted as the
        // amount.
        if (!EditActivity.getAmount(this.activity).equals("")) {
            EditActivity.updateAmountIcon(this.activity);
            EditActivity.getDataLayout(this.activity).setVisibility(View.VISIBLE);
            EditActivity.getAmountEditText(this.activity).setText(EditActivity.getAmount(this.activity));
        }
        else {
            Toast.makeText(this.activity, "Amount cannot be empty.", Toast.LENGTH_SHORT).show();
            Toast.makeText(this.activity, "Select mode of transport.", Toast.LENGTH_SHORT).show();
            EditActivity.clearTransportModes(this.activity);
        }
    }
}
