// Stand-in for Jumio's core MissingPermissionException: start() without the camera permission.
package com.jumio.core.exceptions;

public class MissingPermissionException extends Exception {
    public MissingPermissionException(String permission) {
        super("Missing permission: " + permission);
    }
}
