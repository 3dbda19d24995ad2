// Stand-in for com.adjust.sdk:adjust-android's AdjustEvent: an event named by its dashboard token.
package com.adjust.sdk;

public class AdjustEvent {

    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
