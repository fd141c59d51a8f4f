/*
 * Writes the scan result straight into AddConveyanceActivity's public imageUriString field. The
 * path argument is ignored, and the bill's name and picture on screen are not touched here.
 */
package app.ui.addconveyance;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

/**
 * Once a saved bill file has been scanned, its content uri becomes the activity's image uri string.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
{
    public final AddConveyanceActivity activity;

    public ScanCompletedListener(AddConveyanceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        activity.imageUriString = uri.toString();
    }
}
