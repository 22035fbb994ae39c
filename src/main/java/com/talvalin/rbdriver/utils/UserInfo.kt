/*
 * Holds one process-wide mutable driverId, starting at 1, in a companion.
 */
package com.talvalin.rbdriver.utils

class UserInfo {
    companion object {
        var driverId: Int = 1
    }
}
