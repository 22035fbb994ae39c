/*
 * Immutable value holding one url string; data-class equality compares it by value.
 */
package com.talvalin.rbdriver.MVP.model.bean

data  class ActiveData(val url:String)
