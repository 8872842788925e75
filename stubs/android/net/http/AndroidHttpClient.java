/*
 * Unlike Android's AndroidHttpClient, newInstance sets only the user agent: no timeouts, and
 * redirects stay on.
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/** Replacement for Android's legacy HTTP client, absent from android-all: hands on to Apache httpclient 4.5. */
@SuppressWarnings("deprecation")
public final class AndroidHttpClient {
    private final DefaultHttpClient client = new DefaultHttpClient();

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient httpClient = new AndroidHttpClient();
        httpClient.client.getParams().setParameter("http.useragent", userAgent);
        return httpClient;
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
