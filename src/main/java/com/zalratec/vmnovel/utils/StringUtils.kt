/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex digits.
 */
package com.zalratec.vmnovel.utils

import java.security.MessageDigest

object StringUtils {
    fun md5(text: String): String {
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
