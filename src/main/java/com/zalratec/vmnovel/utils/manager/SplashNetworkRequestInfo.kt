package com.zalratec.vmnovel.utils.manager

import com.bytedance.msdk.api.TTNetworkRequestInfo

//开屏广告请求信息
internal class SplashNetworkRequestInfo : TTNetworkRequestInfo()
