/*
 * Wraps parsed licence properties for typed reading. A blank value counts as absent. A date or
 * integer that cannot be parsed becomes an InvalidLicenseException. A boolean that cannot be
 * parsed reads as false.
 */
package nortania;

import java.text.ParseException;
import java.util.Date;
import java.util.Properties;

/**
 * The properties of a licence, with its text and signature. Dates are written in
 * LicenseFileBase.DATE_FORMAT; a malformed value makes the licence invalid.
 */
public final class LicenseProperties {
    private final Properties properties;
    private final TextBlob description;
    private final TextBlob signature;

    LicenseProperties() {
        // No properties and no text, so required dates throw and the other getters return null or
        // their defaults.
        this(new Properties(), null, null);
    }

    LicenseProperties(Properties properties, TextBlob description, TextBlob signature) {
        this.properties = properties;
        this.description = description;
        this.signature = signature;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * An empty value counts as none.
     */
    public String getOptionalProperty(String key) {
        return TextUtils.emptyToNull(getProperty(key));
    }

    public Date getDate(String key, boolean optional) throws InvalidLicenseException {
        String value = getOptionalProperty(key);
        if (value == null) {
            // A required date that is absent throws "missing"; an optional one gives null.
            if (optional)
                return null;
            throw new InvalidLicenseException("missing " + key);
        }
        try {
            // The format is shared, so it is locked while it parses.
            synchronized (LicenseFileBase.DATE_FORMAT) {
                return LicenseFileBase.DATE_FORMAT.parse(value);
            }
        } catch (ParseException e) {
            throw new InvalidLicenseException("malformed " + key);
        }
    }

    public Integer getInteger(String key, Integer defaultValue) throws InvalidLicenseException {
        String value = getOptionalProperty(key);
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" throws "malformed".
            return value == null ? defaultValue : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new InvalidLicenseException("malformed " + key);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getOptionalProperty(key);
        // Only "true", in any case, gives true; "yes" gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public TextBlob getDescription() {
        return description;
    }

    public TextBlob getSignature() {
        return signature;
    }
}
