// Stand-in for Jumio BAM Checkout's BamSDK (card scanning is a camera device): keeps the settings it is
// given; start() needs the camera permission and returns to the calling activity what the camera saw:
// the card a test has put in front of it with setCardInFrontOfCamera (RESULT_OK with the card
// information), otherwise a cancelled scan (RESULT_CANCELED, no data).
package com.jumio.bam;

import android.app.Activity;
import android.content.Intent;
import com.jumio.bam.enums.CreditCardType;
import com.jumio.core.ScanDevice;
import com.jumio.core.enums.JumioDataCenter;
import com.jumio.core.exceptions.MissingPermissionException;
import com.jumio.core.exceptions.PlatformNotSupportedException;
import java.util.ArrayList;

public class BamSDK {

    public static final int REQUEST_CODE = 100;
    public static final String EXTRA_CARD_INFORMATION = "com.jumio.bam.BamSDK.EXTRA_CARD_INFORMATION";

    private static volatile BamCardInformation cardInFrontOfCamera;

    private Activity activity;
    private final String apiToken;
    private final String apiSecret;
    private final JumioDataCenter dataCenter;
    private String merchantReportingCriteria;
    private ArrayList<CreditCardType> supportedCreditCardTypes;
    private boolean cardHolderNameRequired;
    private boolean expiryRequired;
    private boolean cvvRequired;
    private boolean vibrationEffectEnabled;

    private BamSDK(Activity activity, String apiToken, String apiSecret, JumioDataCenter dataCenter) {
        this.activity = activity;
        this.apiToken = apiToken;
        this.apiSecret = apiSecret;
        this.dataCenter = dataCenter;
    }

    public static BamSDK create(Activity activity, String apiToken, String apiSecret, JumioDataCenter dataCenter)
            throws PlatformNotSupportedException {
        ScanDevice.requireCamera(activity);
        return new BamSDK(activity, apiToken, apiSecret, dataCenter);
    }

    /** For tests: the card the next scans read; null takes it away, and scans are cancelled again. */
    public static void setCardInFrontOfCamera(BamCardInformation card) {
        cardInFrontOfCamera = card;
    }

    public void setMerchantReportingCriteria(String merchantReportingCriteria) {
        this.merchantReportingCriteria = merchantReportingCriteria;
    }

    public void setSupportedCreditCardTypes(ArrayList<CreditCardType> supportedCreditCardTypes) {
        this.supportedCreditCardTypes = supportedCreditCardTypes;
    }

    public void setCardHolderNameRequired(boolean cardHolderNameRequired) {
        this.cardHolderNameRequired = cardHolderNameRequired;
    }

    public void setExpiryRequired(boolean expiryRequired) {
        this.expiryRequired = expiryRequired;
    }

    public void setCvvRequired(boolean cvvRequired) {
        this.cvvRequired = cvvRequired;
    }

    public void setVibrationEffectEnabled(boolean vibrationEffectEnabled) {
        this.vibrationEffectEnabled = vibrationEffectEnabled;
    }

    public void start() throws MissingPermissionException {
        if (activity == null) throw new IllegalStateException("BamSDK was destroyed");
        ScanDevice.requireCameraPermission(activity);
        // None of the stored settings shape the result: a card without the CVV or expiry asked
        // for, or of a type outside the supported list, still comes back RESULT_OK, where Jumio's
        // scan would ask the user for what is missing.
        BamCardInformation card = cardInFrontOfCamera;
        if (card != null) {
            ScanDevice.returnResult(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(EXTRA_CARD_INFORMATION, card));
        } else {
            ScanDevice.returnResult(activity, REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }

    public void destroy() {
        activity = null;
    }
}
