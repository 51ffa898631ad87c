// Stand-in for TopOn's ATAdInfo (com.anythink, not served): the ad passed to listeners; the stand-in has no ad, so it carries nothing.
package com.anythink.core.api;

public class ATAdInfo {
}
