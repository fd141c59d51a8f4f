/*
 * Camera error callback that ignores every error; the CameraCustom passed to the constructor is
 * not kept.
 */
package app.dashboard;

import android.hardware.Camera;

import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;

public class CameraErrorCallback implements Camera.ErrorCallback {

	@SuppressWarnings("unused")
	public CameraErrorCallback(CameraCustom camera) {
	}

	@Override
	public void onError(int code, Camera camera) {
	}
}
