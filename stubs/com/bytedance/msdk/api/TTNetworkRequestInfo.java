// Stand-in for GroMore (com.bytedance.msdk) TTNetworkRequestInfo: the fallback network of a splash request.
package com.bytedance.msdk.api;

public class TTNetworkRequestInfo {
}
