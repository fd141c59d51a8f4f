/*
 * Links the media scanner back to SavedConveyancesFragment through the fragment's static helpers,
 * so the fragment has to be given at construction.
 */
package app.conveyance.saved;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Called when the saved bill copy has been scanned: its content URI becomes the bill URL of the
 * row chosen for the upload, which is then written to that row.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final SavedConveyancesFragment fragment;

    public MediaScanListener(SavedConveyancesFragment f){
        fragment = f;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Has to run before updateBillImageOf, which writes the value stored here. The scanned
        // path argument is not used.
        SavedConveyancesFragment.setBillImageUrl(fragment, uri.toString());
        SavedConveyancesFragment.updateBillImageOf(fragment);
    }
}
