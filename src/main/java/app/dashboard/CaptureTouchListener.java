/*
 * Swaps the capture button's image of the given CameraCustom to the pressed drawable on touch down
 * and back to normal on touch up.
 */
package app.dashboard;

import android.view.MotionEvent;
import android.view.View;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.common.dashboard.CameraCustom;

public class CaptureTouchListener implements View.OnTouchListener {
	public final CameraCustom camera;

	public CaptureTouchListener(final CameraCustom camera) {
		this.camera = camera;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			(CameraCustom.getCaptureButton(camera))
					.setImageResource(R.drawable.capture_pressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			(CameraCustom.getCaptureButton(camera))
					.setImageResource(R.drawable.capture_normal);
		} else {
			return false;
		}
		// Every path returns false, so the touch is never consumed and the view's own click
		// handling still gets the event.
		return false;
	}
}
