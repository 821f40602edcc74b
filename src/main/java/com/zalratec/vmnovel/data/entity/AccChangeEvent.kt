/*
 * Data holder with one mutable string field, headurl, set at construction.
 */
package com.zalratec.vmnovel.data.entity

class AccChangeEvent(var headurl : String)
