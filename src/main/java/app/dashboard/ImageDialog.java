/*
 * Shows the held bitmap in a full-width, untitled, cancelable dialog inflated from
 * bill_image_dialog. The close button cancels the dialog through DismissDialogClickListener. Each
 * call to show builds a new Dialog from the context and image stored in the fields.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanretec.localconveyance.R;

public class ImageDialog {
	public Context context;
	public Bitmap image;

	public ImageDialog(Context context, Bitmap image) {
		this.context = context;
		this.image = image;
	}

	public void show() {
		Dialog dialog = new Dialog(this.context);
		View viewInflated = ((LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(R.layout.bill_image_dialog, null);

		// The no-title feature must be requested before setContentView below, since the platform
		// rejects feature requests once content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// FILL_HORIZONTAL stretches the dialog window across the full screen width.
		layoutParams.gravity = Gravity.FILL_HORIZONTAL;

		window.setAttributes(layoutParams);

		dialog.setCancelable(true);
		dialog.setContentView(viewInflated);
		final ImageView imageView = (ImageView) viewInflated
				.findViewById(R.id.billImageView);
		imageView.setImageBitmap(image);

		View dismissButton = viewInflated
				.findViewById(R.id.closeImageButton);
		dismissButton.setOnClickListener(new DismissDialogClickListener(this,
				dialog));
		dialog.show();
	}
}
