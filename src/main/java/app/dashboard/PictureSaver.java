/*
 * Handles a captured photo. It decodes the JPEG bytes and rotates the bitmap by CameraCustom's
 * display rotation. It then writes a full-quality JPEG with a random name under
 * LocalConveyances/bills on external storage and hands the file to the media scanner.
 * ScanCompletedListener finishes the capture when the scan ends; any failure here ends the capture
 * screen at once with a toast.
 */
package app.dashboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import app.helper.AppUtil;

import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;

import java.io.File;
import java.io.FileOutputStream;

public class PictureSaver implements Camera.PictureCallback {
    public final CameraCustom camera;

    public PictureSaver(final CameraCustom camera) {
        this.camera = camera;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            Bitmap original = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            // createBitmap fits the rotated bounds, so a 90-degree rotation turns a 1600x1200
            // picture into 1200x1600.
            matrix.postRotate(CameraCustom.getDisplayRotation(this.camera));
			Bitmap curBitmap = Bitmap
					.createBitmap(original, 0, 0, original.getWidth(),
							original.getHeight(), matrix, false);
			File extSdMainDir = Environment.getExternalStorageDirectory();
			File extSdDirectory = new File(extSdMainDir.getPath()
					+ "/LocalConveyances/bills");
			if (!extSdDirectory.exists()) {
				extSdDirectory.mkdirs();
			}
			File file = new File(extSdDirectory, AppUtil.randomJpgName());
			// Removes any existing file that has the same random name before writing.
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream outStream = new FileOutputStream(file);
			curBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		    String filePath = file.toString();
		    // this.camera is the CameraCustom activity, used as the Context; the Camera parameter
		    // named camera is a different object.
		    MediaScannerConnection.scanFile(this.camera, new String[] { filePath },null,
		        new ScanCompletedListener(this, curBitmap, file));
        } catch (Exception e) {
			// Any failure, including a null decode result failing at getWidth, ends the screen,
			// dismisses progress and shows a toast.
			e.printStackTrace();
			this.camera.finish();
			CameraCustom.dismissProgressOf(this.camera);
			Toast.makeText(this.camera, "Image processing problem.",
					Toast.LENGTH_SHORT).show();
		}
    }
}
