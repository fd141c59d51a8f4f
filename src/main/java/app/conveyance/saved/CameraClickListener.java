/*
 * Dialog button handler for the bill-upload choice: pressing it starts the fragment's camera
 * activity, whose result later comes back to onActivityResult under request code 998.
 */
package app.conveyance.saved;

import android.content.DialogInterface;

class CameraClickListener implements DialogInterface.OnClickListener 
{

    private final SavedConveyancesFragment fragment;

    CameraClickListener(SavedConveyancesFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SavedConveyancesFragment.captureFromCameraOf(fragment);
    }
}
