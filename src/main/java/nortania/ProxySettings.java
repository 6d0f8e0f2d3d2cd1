package nortania;

/**
 * The proxy of licence requests: the JDK's own settings (-Dhttps.proxyHost, -Dhttps.proxyPort and
 * the like), so nothing is kept here.
 */
public final class ProxySettings {
}
