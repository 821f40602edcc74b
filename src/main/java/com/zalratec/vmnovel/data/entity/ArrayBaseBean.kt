/*
 * Generic wrapper whose nullable result list starts empty rather than null.
 */
package com.zalratec.vmnovel.data.entity

class ArrayBaseBean<T> {
    var result: ArrayList<T>? = arrayListOf()
}
