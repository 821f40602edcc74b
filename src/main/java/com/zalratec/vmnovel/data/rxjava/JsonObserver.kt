package com.zalratec.vmnovel.data.rxjava

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zalratec.vmnovel.utils.FunUtils
import rx.Subscriber

/** Takes the server's envelope as JSON text: onSuccess gets the parsed result, onFail a non-success answer or a failed call. */
abstract class JsonObserver<T> : Subscriber<String>() {
    abstract fun getClassType(): Class<T>

    open fun onSuccess(t: T) {}

    open fun onFail(reason: String, code: Int?) {}

    open fun onJsonData(json: String) {}

    override fun onNext(json: String) {
        onJsonData(json)
        val gson = Gson()
        val envelope = gson.fromJson(json, JsonObject::class.java)
        val code = envelope.get("code")?.takeUnless { it.isJsonNull }?.asInt
        if (FunUtils.isSuccess(code)) {
            onSuccess(gson.fromJson(envelope.get("result"), getClassType()))
        } else {
            onFail(envelope.get("message")?.takeUnless { it.isJsonNull }?.asString ?: "", code)
        }
    }

    /** A call that fails below the envelope (no answer, a result that doesn't parse) fails as a non-success answer does. */
    override fun onError(e: Throwable?) = onFail(e?.message ?: "", null)

    override fun onCompleted() {}
}
