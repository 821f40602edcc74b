package com.zalratec.vmnovel.utils.manager

/**
 * Plays the GroMore reward video that has just been cached.
 */
internal object RewardVideoCachedMethod : () -> Unit {
    override fun invoke() = AdManagerJHCSJ.show()
}
