// Stand-in for com.adjust.sdk:adjust-android's LogLevel (the level the app sets).
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only VERBOSE; the SDK's enum has more levels.
     */
    VERBOSE
}
