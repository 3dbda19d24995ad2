// Stand-in for Jumio Netverify's NetverifyInitiateCallback.
package com.jumio.nv;

public interface NetverifyInitiateCallback {
    void onNetverifyInitiateSuccess();

    void onNetverifyInitiateError(String errorCode, String errorMessage, boolean retryPossible);
}
