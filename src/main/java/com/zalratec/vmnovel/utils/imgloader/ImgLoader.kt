/*
 * Shows a cover through Universal Image Loader. Its singleton is set up with the default
 * configuration on first use, so callers need no setup step.
 */
package com.zalratec.vmnovel.utils.imgloader

import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

object ImgLoader {
    fun loadBookCover(imageView: ImageView, url: String?) {
        val loader = ImageLoader.getInstance()
        if (!loader.isInited) loader.init(ImageLoaderConfiguration.createDefault(imageView.context.applicationContext))
        loader.displayImage(url, imageView)
    }
}
