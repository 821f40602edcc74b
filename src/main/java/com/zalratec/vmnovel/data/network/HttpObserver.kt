package com.zalratec.vmnovel.data.network

import androidx.fragment.app.Fragment
import rx.Subscriber

/** One answer for a fragment: the bean, or the server's message or the connection error's. */
abstract class HttpObserver<T>(val fragment: Fragment) : Subscriber<T>() {
    abstract fun onHandleSuccess(bean: T)

    abstract fun onHandleError(msg: String)

    override fun onNext(t: T) = onHandleSuccess(t)

    override fun onError(e: Throwable?) = onHandleError(e?.message ?: e.toString())

    override fun onCompleted() {}
}
