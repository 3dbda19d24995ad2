// Stand-in for com.adjust.sdk:adjust-android's AdjustAttribution: the campaign an install came from.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
}
