/*
 * After the media scanner finishes, packs an image flag, the bitmap, its content Uri and the file
 * name into binders in a bundle. It dismisses the camera's progress, returns RESULT_OK with that
 * bundle and finishes the camera activity.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.util.ValueBinder;

import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;

import java.io.File;

public class ScanCompletedListener implements
		MediaScannerConnection.OnScanCompletedListener {
	public final PictureSaver owner;
	public final File file;
	public final Bitmap bitmap;

	public ScanCompletedListener(final PictureSaver owner,
			final Bitmap bitmap, final File file) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.file = file;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.i("ExternalStorage", "Scanned " + path + ":");
		Log.i("ExternalStorage", "-> uri=" + uri);

		Bundle conData = new Bundle();
		conData.putBinder("isImage", new ValueBinder(true));
		conData.putBinder("imageBitmap", new ValueBinder(bitmap));
		conData.putBinder("imageUri", new ValueBinder(uri));
		conData.putBinder("imageName", new ValueBinder(file.getName()));

		CameraCustom.dismissProgressOf(owner.camera);

		Intent intent = new Intent();
		intent.putExtras(conData);
		// setResult must come before finish for the calling activity to receive the bundle.
		owner.camera.setResult(Activity.RESULT_OK, intent);
		owner.camera.finish();
	}
}
