// Stand-in for TopOn's NativeAd (com.anythink, not served): a loaded native ad; the stand-in never has one.
package com.anythink.nativead.api;

public class NativeAd {
}
