/*
 * Keeps at most one progress dialog in a static field: show dismisses any earlier dialog before
 * creating and showing a new one, and dismiss cancels it if it is showing.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class ProgressHelper {

    public static String tag = "CommonProgress";
    public static ProgressDialog pdialog = null;

    public static void show(Context context, String msg, boolean iscancelable) {
        dismiss();
        pdialog = new ProgressDialog(context);
        pdialog.setCancelable(iscancelable);
        pdialog.setCanceledOnTouchOutside(iscancelable);
        pdialog.setMessage(msg);
        pdialog.show();

    }

    public static void dismiss() {

        try {

            if (pdialog != null && pdialog.isShowing()) {
                pdialog.cancel();
            }

        } catch (Exception e) {
            Log.d(tag, "" + e);

        }
        // Cleared even when cancelling throws, so the next show always starts fresh.
        pdialog = null;

    }


}
