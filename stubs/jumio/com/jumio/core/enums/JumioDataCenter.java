// Stand-in for Jumio's core JumioDataCenter: the data centre a scan would be sent to.
package com.jumio.core.enums;

public enum JumioDataCenter {
    /**
     * Jumio's enum also has EU.
     */
    US
}
