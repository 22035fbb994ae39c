/*
 * Holds one mutable search string; as a plain class it has identity equality and no generated
 * toString.
 */
package com.talvalin.rbdriver.MVP.model.bean

class SearchParam(var param: String)
