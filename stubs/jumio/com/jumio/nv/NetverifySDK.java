// Stand-in for Jumio Netverify's NetverifySDK (ID scanning is a camera device): keeps the settings it
// is given; start() needs the camera permission and returns to the calling activity, as a finished
// scan does, RESULT_OK with a scan reference it generates.
package com.jumio.nv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.jumio.core.ScanDevice;
import com.jumio.core.enums.JumioDataCenter;
import com.jumio.core.exceptions.MissingPermissionException;
import com.jumio.core.exceptions.PlatformNotSupportedException;
import java.util.UUID;

public class NetverifySDK {

    public static final int REQUEST_CODE = 200;
    public static final String EXTRA_SCAN_REFERENCE = "com.jumio.nv.NetverifySDK.EXTRA_SCAN_REFERENCE";

    private Activity activity;
    private final String apiToken;
    private final String apiSecret;
    private final JumioDataCenter dataCenter;
    private boolean requireVerification;
    private String callbackUrl;
    private boolean requireFaceMatch;
    private String merchantReportingCriteria;
    private String merchantScanReference;
    private String preselectedCountry;
    private int customTheme;

    private NetverifySDK(Activity activity, String apiToken, String apiSecret, JumioDataCenter dataCenter) {
        this.activity = activity;
        this.apiToken = apiToken;
        this.apiSecret = apiSecret;
        this.dataCenter = dataCenter;
    }

    public static NetverifySDK create(Activity activity, String apiToken, String apiSecret, JumioDataCenter dataCenter)
            throws PlatformNotSupportedException {
        ScanDevice.requireCamera(activity);
        return new NetverifySDK(activity, apiToken, apiSecret, dataCenter);
    }

    public static boolean isRooted(Context context) {
        // The context is ignored; the answer is ScanDevice's look for a su binary.
        return ScanDevice.isRooted();
    }

    public static boolean isSupportedPlatform(Context context) {
        return ScanDevice.hasCamera(context);
    }

    public void setRequireVerification(boolean requireVerification) {
        this.requireVerification = requireVerification;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setRequireFaceMatch(boolean requireFaceMatch) {
        this.requireFaceMatch = requireFaceMatch;
    }

    public void setMerchantReportingCriteria(String merchantReportingCriteria) {
        this.merchantReportingCriteria = merchantReportingCriteria;
    }

    public void setMerchantScanReference(String merchantScanReference) {
        this.merchantScanReference = merchantScanReference;
    }

    public void setPreselectedCountry(String preselectedCountry) {
        this.preselectedCountry = preselectedCountry;
    }

    public void setCustomTheme(int customTheme) {
        this.customTheme = customTheme;
    }

    /** Answers on the main thread; credentials are all there is to check without a server. */
    public void initiate(final NetverifyInitiateCallback callback) {
        final boolean credentials = apiToken != null && !apiToken.isEmpty() && apiSecret != null && !apiSecret.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (credentials) callback.onNetverifyInitiateSuccess();
                else callback.onNetverifyInitiateError("100", "Missing API token or secret", false);
            }
        });
    }

    public void start() throws MissingPermissionException {
        if (activity == null) throw new IllegalStateException("NetverifySDK was destroyed");
        ScanDevice.requireCameraPermission(activity);
        // Every start succeeds with a fresh random reference, and none of the stored settings,
        // such as face match or a preselected country, change it; Jumio's scan can also come back
        // cancelled or with an error.
        Intent data = new Intent().putExtra(EXTRA_SCAN_REFERENCE, UUID.randomUUID().toString());
        ScanDevice.returnResult(activity, REQUEST_CODE, Activity.RESULT_OK, data);
    }

    public void destroy() {
        activity = null;
    }
}
