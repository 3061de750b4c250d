// Stand-in for the TT ad SDK (not served for this build), written from the app's callers: the ad
// loader, which the app creates and never asks for an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
}
