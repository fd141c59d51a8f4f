/*
 * Acts on clicks from LcDetailsAdapter rows in an LCDetailsActivity. The edit button opens
 * EditActivity with the activity's whole conveyance list and the clicked position, then closes the
 * current activity. The image button starts the activity's ImageLoadTask for the clicked record's
 * id. Clicks on any other view, such as the row itself, do nothing.
 */
package app.conveyance.pending;

import android.content.Intent;
import android.view.View;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;
import com.lanretec.localconveyance.verticle.conveyances.myconveyances.LCDetailsActivity;

public class LcDetailsItemClickHandler implements LcDetailsAdapter.LcDetailsItemClickListener
{
    public final LCDetailsActivity activity;

    public LcDetailsItemClickHandler(final LCDetailsActivity activity) {
        this.activity = activity;
    }

    public void onItemAction(final int position, final View v) {
        if (v.getId() == R.id.lcDetailsEditImageButton) {
            this.activity.startActivity(new Intent(this.activity, EditActivity.class).putExtra("arrayList", LCDetailsActivity.getLcDetails(this.activity)).putExtra("position", position));
            this.activity.finish();
        }
        else if (v.getId() == R.id.lcDetailsImageImageButton) {
            this.activity.new ImageLoadTask().execute(new String[] { LCDetailsActivity.getLcDetails(this.activity).get(position).id });
        }
    }
}
