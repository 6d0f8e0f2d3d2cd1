/*
 * Base license source that names itself by a preference name and takes its file from the license
 * store's accepted file, which may be null.
 */
package nortania;

import java.io.File;

public abstract class LicenseSourceBase implements LicenseSource {
	private final LicenseStore licenseStore;
	private final String name;

	protected LicenseSourceBase(LicenseStore licenseStore, String prefName) {
		if (licenseStore == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if (prefName == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		this.licenseStore = licenseStore;
		this.name = prefName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public File getFile() {
		return licenseStore.getAcceptedLicenseFile();
	}

	@Override
	public LicenseTask createTask(LicenseInfo licenseInfo) {
		// Each call builds a task around a new, empty LicenseState rather than any stored one.
		LicenseTask task = new LicenseTask(licenseInfo, new LicenseState(), true);
		if (task == null)
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		return task;
	}
}
