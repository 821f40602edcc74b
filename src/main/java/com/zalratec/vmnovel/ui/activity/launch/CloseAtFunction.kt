/*
 * Binds LaunchAt.closeAt to a LaunchAt receiver as a one-argument function value, and gives the
 * owner, name and JVM signature that Kotlin reflection asks for.
 */
package com.zalratec.vmnovel.ui.activity.launch

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CloseAtFunction(launchAt: LaunchAt?) : FunctionReference(1, launchAt), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any Number is narrowed to Int; an argument that is not a Number throws
        // ClassCastException.
        return invoke((p1 as Number).toInt())
    }

    operator fun invoke(p1: Int): Int {
        // Throws if the bound receiver is null.
        return (this.receiver as LaunchAt).closeAt(p1)
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(LaunchAt::class.java)
    }

    override val name: String
        get() = "closeAt"

    override fun getSignature(): String {
        return "closeAt(I)I"
    }
}
