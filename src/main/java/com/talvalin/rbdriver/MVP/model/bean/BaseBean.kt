/*
 * Same code and message shape as the other envelope beans, except its data is a plain Int.
 */
package com.talvalin.rbdriver.MVP.model.bean

data class BaseBean(val code:Int,val message:String,val data:Int)
