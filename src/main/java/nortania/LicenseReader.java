package nortania;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

/**
 * Reads a licence: lines of properties, then a last line "Signature=" with the Base64
 * SHA256withRSA signature of everything before it. A licence passes only when the public key
 * (Base64 X.509) verifies that signature; with no key every licence is refused. The fingerprint
 * and its flag are taken from the caller but play no part: only the signature lets a licence pass.
 */
public final class LicenseReader {
    private static final String SIGNATURE_LINE = "\nSignature=";
    private final TextBlob publicKey;

    public LicenseReader(TextBlob publicKey, TextBlob fingerprint, boolean allowFingerprint) {
        this.publicKey = publicKey;
    }

    /**
     * Returns the licence's properties and its bytes.
     */
    public Pair read(LicenseInput input) throws IOException, InvalidLicenseException {
        byte[] bytes = input.getBytes();
        // ISO 8859-1 keeps one char per byte, so the index found is the byte offset.
        int at = new String(bytes, StandardCharsets.ISO_8859_1).lastIndexOf(SIGNATURE_LINE);
        if (at < 0)
            throw new InvalidLicenseException("unsigned licence");
        byte[] content = Arrays.copyOf(bytes, at + 1);
        String signature = new String(bytes, at + SIGNATURE_LINE.length(), bytes.length - at - SIGNATURE_LINE.length(), StandardCharsets.ISO_8859_1).trim();
        verify(content, signature);
        Properties properties = new Properties();
        properties.load(new ByteArrayInputStream(content));
        return new Pair(new LicenseProperties(properties, TextBlob.of(new String(content, StandardCharsets.UTF_8)), TextBlob.of(signature)), bytes);
    }

    private void verify(byte[] content, String signature) throws InvalidLicenseException {
        if (publicKey == null)
            throw new InvalidLicenseException("no public key to verify the licence");
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey.asString()))));
            verifier.update(content);
            if (verifier.verify(Base64.getDecoder().decode(signature)))
                return;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new InvalidLicenseException("unverifiable signature: " + e.getMessage());
        }
        throw new InvalidLicenseException("bad signature");
    }
}
