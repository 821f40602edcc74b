/*
 * Logs all values, joined by spaces, under one tag; a null value prints as "null".
 */
package com.zalratec.vmnovel.utils

import android.util.Log

object MLog {
    private const val TAG = "vmnovel"

    fun e(vararg values: Any?) {
        Log.e(TAG, values.joinToString(" "))
    }

    fun d(vararg values: Any?) {
        Log.d(TAG, values.joinToString(" "))
    }
}
