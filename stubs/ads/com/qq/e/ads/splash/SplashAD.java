// Stand-in for the GDT ad SDK (not served for this build), written from the app's callers: a
// splash ad request has no ad to give, so the listener's onNoAD is called on the main thread.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(-1, "no ad")));
    }
}
