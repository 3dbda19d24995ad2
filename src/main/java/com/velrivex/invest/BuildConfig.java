// Stands in for the Android build's generated BuildConfig: only the field the code reads.
package com.velrivex.invest;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.velrivex.invest";
}
