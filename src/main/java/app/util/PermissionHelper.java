/*
 * Checks whether the activity holds storage read, storage write and camera permissions, and
 * requests all three at once if any is missing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    public Activity activity;


    public static String[] PERMISSIONS =
            {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }


    public boolean checkPermissions() {

        int permissionCheck1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permissionCheck2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        int permissionCheck3 = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        // False means a request was just made, for every permission, even those already granted;
        // the user's answer arrives later in the activity's onRequestPermissionsResult with
        // request code 1, so the outcome is known only there.
        if (permissionCheck1 != PackageManager.PERMISSION_GRANTED ||
                permissionCheck2 != PackageManager.PERMISSION_GRANTED
                || permissionCheck3 != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);

            return false;
        } else {
            return true;
        }
    }

}
