// Stand-in for androidx.core:core-ktx (package androidx.core.text): only CharSequence.isDigitsOnly(),
// the one member the app calls; it answers through the platform's TextUtils.
package androidx.core.text

import android.text.TextUtils

inline fun CharSequence.isDigitsOnly(): Boolean = TextUtils.isDigitsOnly(this)
