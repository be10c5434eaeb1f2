/* Stand-in for Google Mobile Ads (not served here): every load answers "no fill" (code 3) on the main looper. */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
