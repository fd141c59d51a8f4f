/*
 * Returns a finished media scan to EditActivity by storing the content URI in both forms through
 * the activity's static setters, the string first and then the Uri. The scanned path is ignored.
 */
package app.prinolin.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lanretec.localconveyance.verticle.conveyances.prinolin.EditActivity;

/**
 * Once a saved bill file has been scanned, its content uri becomes the activity's bill uri.
 */
public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    public final EditActivity activity;

    public MediaScanListener(final EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        EditActivity.setImageUriString(this.activity, uri.toString());
        EditActivity.setImageUri(this.activity, uri);
    }
}
