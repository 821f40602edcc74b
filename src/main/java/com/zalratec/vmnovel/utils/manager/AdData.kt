package com.zalratec.vmnovel.utils.manager

/**
 * A GroMore ad ready to play: the position (or unit id) it is for and the action that plays it.
 */
class AdData {
    var adPosition: String = ""
    var mMethod: (() -> Unit)? = null
}
