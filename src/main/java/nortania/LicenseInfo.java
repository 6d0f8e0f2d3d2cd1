/*
 * Holds license data taken from license properties and classifies it. The properties constructor
 * reads each key and hands the values to a private constructor. That constructor rejects licenses
 * with no version and no time limit, and subscriptions missing update or validity dates. The
 * getters then derive time limits, demo kinds, and type and label names from which date fields are
 * null.
 */
package nortania;

import java.util.Date;

/**
 * Immutable license information read from license properties.
 */
public final class LicenseInfo {
	private final String subscription;
	private final String name;
	private final String address;
	private final String email;
	private final String programVersion;

	/**
	 * A null date means that limit is absent; the free-updates, demo and validity dates decide
	 * whether the license is time limited.
	 */
	private final Date freeUpdatesUntil;
	private final Date demoUntil;
	private final Date validUntil;
	private final Date supportUntil;
	private final Date subscriptionTo;
	
	private final boolean enterprise;
	/**
	 * Number of seats included in this license. Defaults to zero for enterprise licenses and to one
	 * otherwise.
	 */
	private final int licenseCount;

	/**
	 * A description, taken either from the description or from the signature.
	 */
	private final String description;

	private final LicenseProperties properties;

	/**
	 * Default license with no limits, so it counts as perpetual with one seat and an empty
	 * address, email and description.
	 */
	LicenseInfo() {
		subscription = null;
		name = null;
		address = "";
		email = "";
		programVersion = null;

		freeUpdatesUntil = null;
		demoUntil = null;
		validUntil = null;
		supportUntil = null;
		subscriptionTo = null;
		enterprise = false;
		licenseCount = 1;
		properties = new LicenseProperties();
		description = "";
	}

	LicenseInfo(LicenseProperties _properties) throws InvalidLicenseException {
		this(
				_properties.getProperty(LicenseKeys.getSubscriptionKey()),
				_properties.getOptionalProperty(LicenseKeys.getNameKey()),
				_properties.getProperty(LicenseKeys.getAddressKey()),
				_properties.getProperty(LicenseKeys.getEmailKey()),
				_properties.getProperty(LicenseKeys.getProgramVersionKey()),
				_properties.getDate(LicenseKeys.getFreeUpdatesUntilKey(), true),
				_properties.getDate(LicenseKeys.getValidUntilKey(), true),
				_properties.getDate(LicenseKeys.getDemoUntilKey(), true),
				_properties.getDate(LicenseKeys.getSupportUntilKey(), true),
				_properties.getDate(LicenseKeys.getSubscriptionToKey(), true),
				_properties.getInteger(LicenseKeys.getLicenseCountKey(), (Integer)null),
				_properties.getBoolean(LicenseKeys.getEnterpriseKey(), false),
				_properties);
	}

	private LicenseInfo(String subscription, String pName, String pAddress, String pEmail, 
						   String programVersion, Date freeUpdatesUntil, Date validUntil, Date demoUntil,
						   Date supportUntil, Date pSubscriptionTo, Integer licenseCount, boolean enterprise, LicenseProperties properties)
			throws InvalidLicenseException {
		// A license must carry a program version or at least one of the free-updates, demo or
		// validity dates.
		if (programVersion == null && freeUpdatesUntil == null && demoUntil == null && validUntil == null)
			throw new InvalidLicenseException();
		// A subscription license also needs both free-updates and validity dates.
		if (subscription != null && (freeUpdatesUntil == null || validUntil == null))
			throw new InvalidLicenseException();

		this.subscription = subscription;
		this.name = pName;
		this.address = pAddress;
		this.email = pEmail;
		this.programVersion = programVersion;

		this.freeUpdatesUntil = freeUpdatesUntil;
		this.demoUntil = demoUntil;
		this.validUntil = validUntil;
		this.supportUntil = supportUntil;
		this.subscriptionTo = pSubscriptionTo;
		// An explicit count wins; otherwise an enterprise license gets 0 and any other gets 1, so
		// a missing count with enterprise true gives 0.
		this.licenseCount = licenseCount != null ? licenseCount : enterprise ? 0 : 1;
		this.enterprise = enterprise;
		this.properties = properties;
		final TextBlob descr = properties.getDescription();
		final TextBlob sig = properties.getSignature();
		// The description property is preferred, then the signature text, then an empty string, so
		// description is never null.
		if (descr != null)
			description = descr.toString();
		else if (sig != null)
			description = sig.asString();
		else
			description = "";
	}

	/**
	 * @return true if any of the free-updates, demo or validity limits is set
	 */
	public boolean isTimeLimited() {
		return freeUpdatesUntil != null || demoUntil != null || validUntil != null;
	}

	public String getDescription() {
		String result = description;
		if (result == null)
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		return result;
	}

	public boolean isPerpetual() {
		return !isTimeLimited();
	}

	public boolean isEnterprise() {
		return enterprise;
	}

	public int getLicenseCount() {
		return licenseCount;
	}

	/**
	 * @return Full name or {@link LicenseKeys#getAnybody()} if no name is set.
	 */
	public String getName() {
		return name != null ? name : LicenseKeys.getAnybody();
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * @return true if license has a demo end date, even if it is already expired.
	 */
	public boolean hasDemoUntil() {
		return demoUntil != null;
	}

	/**
	 * @return true, if this is an anonymous demo
	 */
	public boolean isDemoAutogenerated() {
		// Anonymous means a demo date plus an email that is null or empty.
		return hasDemoUntil() && TextUtils.emptyToNull(email) == null;
	}

	/**
	 * @return true if this is a demo license with a name.
	 */
	public boolean isDemoManual() {
		return hasDemoUntil() && name != null;
	}

	public boolean hasSubscription() {
		// Needs both the subscription property and its end date.
		return subscription != null && subscriptionTo != null;
	}

	public Date getFreeUpdatesUntil() {
		return freeUpdatesUntil;
	}

	public Date getDemoUntil() {
		return demoUntil;
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public Date getSupportUntil() {
		return supportUntil;
	}

	@SuppressWarnings("WeakerAccess")
	public Date getSubscriptionTo() {
		return subscriptionTo;
	}

	/**
	 * Returns the license type identifier.
	 */
	public String getLicenseType() {
		// Licenses without time limits are foundation; timed ones with a demo date are demo types,
		// otherwise enterprise or professional by the flag.
		if (isTimeLimited()) {
			if (hasDemoUntil()) {
				if (isDemoAutogenerated()) {
					return LicenseKeys.getDemoAutogeneratedName();
				} else {
					return LicenseKeys.getDemoManualName();
				}
			} else {
				if (enterprise) {
					return LicenseKeys.getEnterpriseName();
				} else {
					return LicenseKeys.getProfessionalName();
				}
			}
		} else {
			return LicenseKeys.getFoundationName();
		}
	}

	public String getLabel(boolean includeDemo) {
		if (isTimeLimited()) {
			// With includeDemo false, a demo license is labelled like a normal enterprise or
			// professional one.
			if (includeDemo && hasDemoUntil())
				return LicenseKeys.getProfessionalDemoTitle();
			else if (enterprise)
				return LicenseKeys.getEnterpriseTitle();
			else
				return LicenseKeys.getProfessionalTitle();
		} else
			return LicenseKeys.getFoundationTitle();
	}

	public boolean hasLifeLongUpdates() {
		// Only the exact string true counts; an absent or other value means no lifelong updates.
		return "true".equals(properties.getProperty(LicenseKeys.getLifeLongUpdatesKey()));
	}
}
