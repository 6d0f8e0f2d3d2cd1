/*
 * Locates, imports and loads a license file for subclasses, which decide which files are valid or
 * acceptable and how to read them. The working file lives in a base directory that setBaseDir must
 * supply before getLicenseFile or getExpiredFile is called. getConfiguredFile instead looks at a
 * configured path or at the constructor directory. loadLicense checks raw input against a public
 * key and fingerprint and turns the properties into a LicenseInfo.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Locale;

public abstract class LicenseFileBase {
	public static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
	private final File directory;
	private final String fileName;
	/**
	 * Null until setBaseDir runs; without it the file getters fail their null check.
	 */
	private File baseDir;

	protected LicenseFileBase(File directory, String fileName) {
		if (directory == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if (fileName == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		this.directory = directory;
		this.fileName = fileName;
	}

	public abstract boolean isValidFile(File inputFile) throws IOException, InvalidLicenseException;

	public final void importLicense(File inputFile) throws IOException {
		if (inputFile == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		File destination = getLicenseFile();
		// Copying a file onto itself is refused before IoUtils.copyFile runs.
		if (inputFile.equals(destination))
			throw new IOException("Can't copy a file to itself.");
		IoUtils.copyFile(inputFile, destination);
	}

	protected abstract boolean isAcceptable(File file);

	public abstract LicenseInfo readLicense();

	public final void setBaseDir(File dir) {
		this.baseDir = dir;
	}

	public final File getLicenseFile() {
		Preconditions.checkNotNull(this.baseDir);
		return new File(this.baseDir, this.fileName);
	}

	protected final File getExpiredFile() {
		Preconditions.checkNotNull(this.baseDir);
		return new File(this.baseDir, LicenseKeys.withExpiredSuffix(this.fileName));
	}

	public final File getAcceptedLicenseFile() {
		File file = this.getConfiguredFile();
		// Returns null when the subclass rejects the configured file.
		return this.isAcceptable(file) ? file : null;
	}

	protected final File getConfiguredFile() {
		String path = Config.getString("license.defaultPath");
		// A path set under license.defaultPath overrides the constructor directory and file name.
		File file = path != null ? new File(path) : new File(this.directory, this.fileName);
		if (file == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		} else {
			return file;
		}
	}

	protected final Pair loadLicense(LicenseInput reader, String publicKey, String fingerprint, boolean allowFingerprint) throws IOException, InvalidLicenseException {
		Pair loadResult = (new LicenseReader(TextBlob.of(publicKey), TextBlob.of(fingerprint), allowFingerprint)).read(reader);
		// The verified properties become a LicenseInfo, which throws InvalidLicenseException when
		// required dates are missing; the second value is passed through unchanged.
		Pair licenseResult = new Pair(new LicenseInfo((LicenseProperties) loadResult.getFirst()), loadResult.getSecond());
		if (licenseResult == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		} else {
			return licenseResult;
		}
	}
}
