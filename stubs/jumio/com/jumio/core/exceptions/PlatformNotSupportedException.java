// Stand-in for Jumio's core PlatformNotSupportedException: create() on a device that cannot scan.
package com.jumio.core.exceptions;

public class PlatformNotSupportedException extends Exception {
    public PlatformNotSupportedException(String message) {
        super(message);
    }
}
