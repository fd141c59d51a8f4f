/*
 * Full-screen activity that shows a live camera preview on a SurfaceView and takes a still picture
 * when the capture button is clicked. surfaceCreated opens camera 0, and configureCamera orients
 * it and attaches it to the surface. surfaceChanged then sets picture size, flash, focus and
 * exposure, and surfaceDestroyed releases the camera. onClick shows a non-cancelable progress
 * dialog and passes the JPEG callback to PictureSaver. The static helpers let PictureSaver and the
 * listener classes reach the button, the computed rotation and the dialog.
 */
package com.lanretec.localconveyance.verticle.common.dashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import app.dashboard.CameraErrorCallback;
import app.dashboard.CaptureTouchListener;
import app.dashboard.DialogCancelListener;
import app.dashboard.PictureSaver;

import com.lanretec.localconveyance.R;

import java.io.IOException;
import java.util.List;

public class CameraCustom extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {
	public Camera camera;
	public SurfaceView previewView;
	public ImageButton captureButton;
	public SurfaceHolder previewHolder;
	public int displayRotation;
	public Context hostActivity;
	public int cameraId;
	public ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setFlags(fullScreen, fullScreen);
		// requestWindowFeature must run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_camera_custom);
		// Kept as a Context and cast back to Activity where window or display access is needed.
		hostActivity = this;
		cameraId = 0;
		captureButton = findViewById(R.id.captureImage);
		cameraId = 0;
		previewView = findViewById(R.id.surfaceView);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		captureButton.setOnClickListener(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int numberOfCameras = Camera.getNumberOfCameras();
		boolean hasFlash = ((Activity) hostActivity).getBaseContext()
				.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH);
		captureButton.setOnTouchListener(new CaptureTouchListener(this));
	}

	/**
	 * takePicture returns before the picture callback runs, so the button is enabled again at
	 * once. The dialog stays up until dismissProgress is called.
	 */
	@Override
	public void onClick(View view) {
		int clickedViewId = view.getId();
		if (clickedViewId == R.id.captureImage) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Processing...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			captureButton.setEnabled(false);
			Camera.PictureCallback takePicCallBack = new PictureSaver(this);
			camera.takePicture(null, null, takePicCallBack);
			captureButton.setEnabled(true);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
	                           int height) {
		// camera is null when opening it failed in surfaceCreated.
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
		// Picks the widest supported size, and the first one wins on a tie. For example, 4000x3000
		// beats 1920x1080.
		Camera.Size pictureSize = pictureSizeList.get(0);
		for (int i = 0; i < pictureSizeList.size(); i++) {
			if (pictureSizeList.get(i).width > pictureSize.width) {
				pictureSize = pictureSizeList.get(i);
			}
		}
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		// Modes the camera lacks would make setParameters reject every setting here.
		List<String> flashModes = parameters.getSupportedFlashModes();
		if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
		}
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		parameters.setExposureCompensation(0);
		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setJpegQuality(100);
		// Any exception from setParameters or startPreview is swallowed here.
		try {
			camera.setParameters(parameters);
			camera.startPreview();
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Any earlier camera is released first, and the failure dialog's OK button is handled by
		// DialogCancelListener.
		boolean cameraAvailable = false;
		cameraId = 0;
		try {
			releaseCamera();
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (camera != null) {
			cameraAvailable = true;
			try {
				configureCamera(camera);
				CameraErrorCallback errorCallback = new CameraErrorCallback(this);
				camera.setErrorCallback(errorCallback);
			} catch (IOException e) {
				e.printStackTrace();
				releaseCamera();
				captureButton.setEnabled(true);
				cameraAvailable = false;
			}
		}

		if (!cameraAvailable) {
			captureButton.setEnabled(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(hostActivity, android.R.style.Theme_Holo_Light_Dialog));
			builder.setTitle("Camera info");
			builder.setMessage("error to open camera");
			builder.setCancelable(false);
			DialogInterface.OnClickListener cancelOnClickListener = new DialogCancelListener(this);
			builder.setNegativeButton("OK", cancelOnClickListener);
			builder.show();
		}
	}

	/**
	 * Back camera with orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0. Front camera
	 * with orientation 270 at ROTATION_0 gives 360 - 270 = 90.
	 */
	public final void configureCamera(Camera camera) throws IOException {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		Activity activity = (Activity) hostActivity;
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
		displayRotation = rotation;
		// Front cameras are mirrored, so the orientation is counted the other way.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			displayRotation = (info.orientation + degrees) % 360;
			displayRotation = 360 - displayRotation;
		} else {
			displayRotation = (info.orientation - degrees + 360);
		}
		displayRotation %= 360;
		camera.setDisplayOrientation(displayRotation);
		Camera.Parameters params = camera.getParameters();
		List<String> flashModes = params.getSupportedFlashModes();
		String picFocusPicture = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		if (flashModes != null) {
			if (flashModes.contains(picFocusPicture)) {
				params.setFlashMode(picFocusPicture);
			}
		}
		// Tags captured pictures with the same angle used for the preview.
		params.setRotation(displayRotation);
		// Throws IOException if the surface cannot be used, which surfaceCreated handles.
		camera.setPreviewDisplay(previewHolder);
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
		}
		captureButton.setEnabled(true);
	}

	public static ImageButton getCaptureButton(CameraCustom activity) {
		return activity.captureButton;
	}

	public static int getDisplayRotation(CameraCustom activity) {
		return activity.displayRotation;
	}

	public static void dismissProgressOf(CameraCustom activity) {
		activity.dismissProgress();
	}

	/**
	 * Exceptions are swallowed, so calling this before any dialog exists has no effect.
	 */
	public final void dismissProgress() {
		try {
			progressDialog.cancel();
		} catch (Exception e) {

		}
	}

	/**
	 * The field is set to null even when release throws, so later null checks treat the camera as
	 * gone.
	 */
	public final void releaseCamera() {
		try {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.setErrorCallback(null);
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error", e.toString());
			camera = null;
		}
	}
}
