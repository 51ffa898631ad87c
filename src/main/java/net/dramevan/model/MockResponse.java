/*
 * A plain mutable holder for one canned reply; toString decodes the body with the platform default
 * charset and prints null when there is no body.
 */
package net.dramevan.model;

import java.util.List;
import java.util.Map;

public final class MockResponse {
    public String api;
    public int statusCode;
    public Map<String, List<String>> headers;
    public byte[] byteData;

    @Override
    public final String toString() {
        return "MockResponse{" +
                "api='" + api + '\'' +
                ", statusCode=" + statusCode +
                ", headers=" + headers +
                ", byteData=" + (byteData == null ? null : new String(byteData)) +
                '}';
    }
}
