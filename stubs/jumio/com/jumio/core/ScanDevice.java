// Stand-in for the camera side of Jumio's SDKs (com.jumio.core), shared by NetverifySDK and BamSDK:
// the platform checks, and handing a finished scan back to the activity that started it.
package com.jumio.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.jumio.core.exceptions.MissingPermissionException;
import com.jumio.core.exceptions.PlatformNotSupportedException;
import java.io.File;
import java.lang.reflect.Method;

public final class ScanDevice {

    private ScanDevice() {
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static void requireCamera(Context context) throws PlatformNotSupportedException {
        if (!hasCamera(context)) throw new PlatformNotSupportedException("This device has no camera");
    }

    /** A su binary in one of the usual places. */
    public static boolean isRooted() {
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    public static void requireCameraPermission(Activity activity) throws MissingPermissionException {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new MissingPermissionException(Manifest.permission.CAMERA);
        }
    }

    /** Delivers the scan's result to the activity's onActivityResult once start() has returned, as the scan screen would on finishing. */
    public static void returnResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not return the scan result", e);
                }
            }
        });
    }
}
