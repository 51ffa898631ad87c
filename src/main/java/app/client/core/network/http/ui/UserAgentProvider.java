/*
 * Chooses a User-Agent string. It tries the WebView default for the context from Holder first,
 * then the http.agent system property, and finally an empty string, so the result is never null.
 */
package app.client.core.network.http.ui;

import android.content.Context;
import android.webkit.WebSettings;

import app.sdk.core.base.sdk.context.Holder;

/**
 * The User-Agent the HTTP interceptor sends: the system WebView's default, or the VM's when there
 * is no context or WebView.
 */
public final class UserAgentProvider {

    public static String getUserAgent() {
        Context context = Holder.getContext();
        if (context != null) {
            try {
                // Any Throwable from WebSettings is swallowed, so a missing or failing WebView
                // falls through to the system property.
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignored) {
            }
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
