/*
 * OkHttp interceptor shared through one static instance. It copies each outgoing request, sets the
 * copy's User-Agent header to the value from UserAgentProvider, and passes the copy down the
 * chain. The original request object is left unchanged.
 */
package app.client.core.network.http.interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Interceptor;
import app.client.core.network.http.ui.UserAgentProvider;

/**
 * Interceptor that replaces every outgoing request's User-Agent with the presenter's value.
 */
public class UserAgentInterceptor implements Interceptor {
    public static UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    public static UserAgentInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request()
                .newBuilder();
        // Removing first, then adding, leaves exactly one User-Agent header; adding alone would
        // keep any value already set, sending duplicates.
        request.removeHeader("User-Agent");
        // The provider is asked on every request, and it has no cache of its own, so the value is
        // recomputed each time.
        request.addHeader("User-Agent", UserAgentProvider.getUserAgent());
        return chain.proceed(request.build());
    }
}
