package nortania;

/**
 * Credentials of licence requests: the JDK's default Authenticator, so nothing is kept here.
 */
public final class CredentialsProvider {
}
