/*
 * Pairs an integer code and message with an ActiveData payload that carries a single url.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class ActiveDialogBean(val code:Int,val message:String,val data: ActiveData)
