package nortania;

import javax.net.ssl.HttpsURLConnection;

/**
 * Licence requests trust what the JDK trusts, and nothing more.
 */
public final class HttpsSupport {
    private HttpsSupport() {
    }

    public static void configure(HttpsURLConnection connection) {
        connection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
