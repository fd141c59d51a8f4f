/*
 * Dialog button handler for the bill-upload choice: starts the gallery picker, whose pick comes
 * back to onActivityResult under request code 999.
 */
package app.conveyance.saved;

import android.content.DialogInterface;

class GalleryClickListener implements DialogInterface.OnClickListener {

    private final SavedConveyancesFragment fragment;

    GalleryClickListener(SavedConveyancesFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SavedConveyancesFragment.pickFromGalleryOf(fragment);
    }
}
