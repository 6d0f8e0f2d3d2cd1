package nortania;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class ConnectionFactory {
    private ConnectionFactory() {
    }

    /**
     * The JDK's proxy settings and Authenticator apply (see ProxySettings, CredentialsProvider).
     */
    public static URLConnection openConnection(URL url, ProxySettings proxySettings, CredentialsProvider credentials) throws IOException {
        return url.openConnection();
    }
}
