/*
 * Declares an empty class whose companion object has no members.
 */
package com.talvalin.rbdriver.utils

class AmapLocationUtils {
    companion object
}
