/*
 * Field-less class, so any instance is equivalent to another.
 */
package com.zalratec.vmnovel.data.entity

class RecreateReadEvent
