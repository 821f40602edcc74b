/*
 * Immutable holder of a single boolean, isLogin, fixed at construction.
 */
package com.zalratec.vmnovel.data.entity

class LoginInOrOutEvent(val isLogin : Boolean)
