/*
 * Mutable username and password pair; as a plain class, it has no value-based equality.
 */
package com.talvalin.rbdriver.ui.user

class LoginRequestParams(var username: String, var password: String)
