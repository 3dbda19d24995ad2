// Stand-in for io.fabric.sdk.android:fabric's Kit: a part Fabric.with starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected abstract void onStart(Context context);
}
