/*
 * Gson builds these through the no-arg constructor, so fields absent from the JSON keep the
 * defaults below.
 */
package com.bravitra.jbl.chs.bean

/** A device, or in the list answer a group of devices. */
class TopadBean {
    var mac_name: String? = null
    var uuid = ""
    var app_url = ""
    var app_id = ""
    var menuType = 0
    var connect_state = false
    var mac_list: MutableList<TopadBean> = ArrayList()
}

class TopadResponse(val code: Int, val data: List<TopadBean>)
