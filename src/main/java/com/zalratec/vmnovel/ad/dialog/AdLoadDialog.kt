package com.zalratec.vmnovel.ad.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.network.BookApi
import rx.Subscriber

/**
 * A loading dialog that, shown, fetches the ad configuration; once AdInfoCallback has stored it,
 * the observer hears onNext(true).
 */
class AdLoadDialog(context: Context, private val observer: Subscriber<Boolean>?, cancelable: Boolean) : Dialog(context) {

    /** The lambda runs once the configuration call has ended, loaded or not. */
    constructor(context: Context, onLoaded: () -> Unit, cancelable: Boolean) : this(context, object : Subscriber<Boolean>() {
        override fun onNext(t: Boolean?) = onLoaded()
        override fun onError(e: Throwable?) = onLoaded()
        override fun onCompleted() {}
    }, cancelable)

    init {
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dg_loading)
        BookApi.getInstance().AdInfo().subscribe(AdInfoCallback(this))
    }

    fun getObserver(): Subscriber<Boolean>? = observer

    fun onAdInfoLoaded() {
        observer?.onNext(true)
    }

    fun dismissDialog() {
        if (isShowing) dismiss()
    }

    fun closeDialog() = dismissDialog()
}
