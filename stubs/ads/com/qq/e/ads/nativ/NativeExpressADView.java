// Stand-in for the GDT ad SDK (not served for this build), written from the app's callers: a
// native ad view, which the app only destroys.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
    public void destroy() {
    }
}
