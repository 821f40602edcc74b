package com.zalratec.vmnovel

/**
 * Merchant codes as the server names them in sdk_list.sdk_name. The splash platforms are
 * "1" GroMore, "2" CSJ, "3" GDT (YLH) and "4" TaoDou; JM is the API merchant.
 */
object Constant {
    const val MERCHANT_GROMORE = "1"
    const val GROMORE = MERCHANT_GROMORE
    const val MERCHANT_CSJ = "2"
    const val CSJ = MERCHANT_CSJ
    const val MERCHANT_GDT = "3"
    const val GDT = MERCHANT_GDT
    const val AD_MERCHANT_GDT = MERCHANT_GDT
    const val MERCHANT_YLH = MERCHANT_GDT
    const val MERCHANT_TD = "4"
    const val MERCHANT_API = "5"
    const val JM = MERCHANT_API

    const val merchant_toutiao = MERCHANT_GDT
    const val merchant_mgads = MERCHANT_CSJ
    const val merchant_taodou = MERCHANT_TD
    const val merchant_taodou_mix = MERCHANT_GROMORE
    const val merchant_tgt_ssp = "6"
    const val merchant_taodou_txmix = "7"
    const val merchant_buding = "8"

    const val YYD = "yyd"
    const val TX = "tx"
    const val CSJ_REWARD = "csj_reward"
    /** JM counts its shows under its sdk_name, where the rotation reads each merchant's count. */
    const val countKeySuffix = JM
}

object AppConfig {
    const val LAUNCH_PAGE_NAME = "启动页"
}

object SPKey {
    /** Today's date, as the key of the day's counters. */
    val today: String
        get() = java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date())
}
