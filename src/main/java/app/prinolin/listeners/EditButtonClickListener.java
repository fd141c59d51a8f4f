/*
 * Opens EditActivity's bitmap dialog on any click, ignoring which view was clicked, so the same
 * listener can serve several views.
 */
package app.prinolin.listeners;

import android.view.View;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

public class EditButtonClickListener implements View.OnClickListener
{
    public final EditActivity activity;

    public EditButtonClickListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        EditActivity.showBitmapDialog(this.activity);
    }
}
