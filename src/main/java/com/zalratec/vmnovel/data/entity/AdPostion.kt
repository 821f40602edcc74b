/*
 * Holds string keys for ad slots and config fields. Some slots are symbolic names and others are
 * numeric strings. Being const, each value is inlined into callers at compile time.
 */
package com.zalratec.vmnovel.data.entity

class AdPostion {
    companion object {
        const val INSERT = "INSERT"
        const val CACHE = "cache"
        const val INSERT_OPEN = "INSERT_OPEN"
        const val SPLASH = "1"
        const val ADS_LAST_READ_CHAPTER_END = "20"
        const val APP_EXIT = "pos_10024"
        const val REWARD = "REWARD"
        const val BANNER = "BANNER"
        const val SEARCH_STREAM = "SEARCH_STREAM"
        const val STREAM_CATEGORY = "STREAM_CATEGORY"
        const val STREAM_RANK = "STREAM_RANK"
        const val VIDEO_STREAM = "VIDEO_STREAM"
        const val SJ_LIST = "12"
        const val DG_RECOMMEND = "5"
        const val VIDEO_READ_FREE_ADD = "18"
        const val LISTEN_AD = "13"
        const val SEARCH_AD = "11"
        const val APPID = "app_id"
        const val APPKey = "key"
    }
}
