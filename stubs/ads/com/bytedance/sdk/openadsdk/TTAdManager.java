// Stand-in for the TT ad SDK (not served for this build), written from the app's callers: makes
// the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
        };
    }
}
