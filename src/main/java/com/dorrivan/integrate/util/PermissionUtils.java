/*
 * Checks and requests one runtime permission at a time.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String permission, int requestCode) {
        // The answer arrives later in the Activity's onRequestPermissionsResult with the same
        // requestCode. SDKDYB.onRequestPermissionsResult can pass it on to the registered
        // listener.
        activity.requestPermissions(new String[]{permission}, requestCode);
    }
}
