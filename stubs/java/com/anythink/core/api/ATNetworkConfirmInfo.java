// Stand-in for TopOn's ATNetworkConfirmInfo (com.anythink, not served): the download-confirm details passed to listeners.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
