package nortania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

public final class LicenseUpdater {
	private static final Logger LOG = LoggerFactory.getLogger("sc.licenseUpdater");
	private final TaskRunner taskRunner;
	final LicenseStore licenseStore;
	private final CredentialsProvider credentials;
	final LicenseState licenseState;
	private final ProxySettings proxySettings;
	private final ProductIdentity identity;
	private final URL updateUrl;
	UpdateTask currentTask;

	private final LicenseSource licenseSource;
	private final LicenseSettings settings;

	public LicenseUpdater(String updateUrl, LicenseStore licenseStore, LicenseState licenseState, ProxySettings proxySettings, TaskRunner taskRunner, CredentialsProvider credentials, LicenseSource licenseSource, ProductIdentity identity, LicenseSettings settings) {
		if (updateUrl == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (licenseStore == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (licenseState == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else if (proxySettings == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		} else if (taskRunner == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		} else if (credentials == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		} else if (licenseSource == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
		} else if (identity == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
		} else if (settings == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "8"));
		} else {
			this.licenseStore = licenseStore;
			this.licenseState = licenseState;
			this.proxySettings = proxySettings;
			this.taskRunner = taskRunner;
			this.credentials = credentials;
			this.licenseSource = licenseSource;
			this.identity = identity;
			this.settings = settings;

			try {
				this.updateUrl = new URL(updateUrl);
			} catch (MalformedURLException e) {
				throw new WrappedException(e);
			}
		}
	}

	public BackgroundTask createLicenseTask(LicenseLevel level, CheckHandler checkHandler, ItemHandler itemHandler) {
		if (itemHandler == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			LicenseRequestTask task = new LicenseRequestTask(level, this.proxySettings, this.licenseState, this, this.licenseStore, this.identity, this.settings, this.licenseSource, checkHandler, itemHandler);
			if (task == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return task;
			}
		}
	}

	public LicenseImportTask createImportTask(File file, ImportMode importMode, ItemHandler itemHandler) {
		if (importMode == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if (itemHandler == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else {
			LicenseImportTask task = new LicenseImportTask(file, this, this.licenseStore, this.proxySettings, this.settings, this.licenseSource, importMode, itemHandler);
			if (task == null) {
				throw new IllegalStateException(String.format("@NotNull method must not return null"));
			} else {
				return task;
			}
		}
	}

	public void scheduleCheck(CheckUpdateListener checkUpdateHandler) {
		if (checkUpdateHandler == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.taskRunner.execute(new LicenseCheckTask(this, checkUpdateHandler));
		}
	}

	public TaskRunner getTaskRunner() {
		return this.taskRunner;
	}

	public CredentialsProvider getCredentials() {
		return this.credentials;
	}

	ProductIdentity getIdentity() {
		return this.identity;
	}

	public void postLicenseRequest(LicenseResponseHandler checkHandler, byte[] licenseRequest) {
		try {
			HttpURLConnection connection = (HttpURLConnection)ConnectionFactory.openConnection(this.updateUrl, this.proxySettings, this.credentials);
			if (connection instanceof HttpsURLConnection) {
				HttpsSupport.configure((HttpsURLConnection)connection);
			}

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.connect();
			OutputStream outputStream = connection.getOutputStream();
			Throwable primaryError = null;

			try {
				outputStream.write(licenseRequest);
			} catch (Throwable error) {
				primaryError = error;
				throw error;
			} finally {
				if (outputStream != null) {
					if (primaryError != null) {
						try {
							outputStream.close();
						} catch (Throwable closeError) {
							primaryError.addSuppressed(closeError);
						}
					} else {
						outputStream.close();
					}
				}

			}

			ByteArrayOutputStream responseStream = new ByteArrayOutputStream(5000);
			IoUtils.copy(new BoundedInputStream(IoUtils.openInputStream(connection), 10000L), responseStream);
			byte[] responseBytes = responseStream.toByteArray();
			this.licenseState.touchLastUpdate();
			if (responseBytes.length < 1) {
				checkHandler.onSuccess();
				return;
			}

			byte responseCode = responseBytes[0];
			if (responseCode == '\u0001') {
				if (responseBytes.length < 2) {
					LOG.warn("invalid message result");
					checkHandler.onCancel();
					return;
				}

				byte messageLevel = responseBytes[1];
				Properties responseProperties = new Properties();
				responseProperties.load(new ByteArrayInputStream(responseBytes, 2, responseBytes.length - 2));
				String messageText = responseProperties.getProperty("message");
				String versionText = responseProperties.getProperty("info");
				checkHandler.onMessage(messageText, versionText, messageLevel);
				return;
			}

			if (responseCode == '\u0002') {
				try {
					Pair license = this.licenseStore.parseLicense(new ByteArrayLicenseInput(responseBytes, 1));
					LicenseLevel newLicenseLevel = this.licenseStore.getLevel((LicenseInfo)license.getFirst());
					if (newLicenseLevel != LicenseLevel.ANY) {
						LOG.info("New license: " + newLicenseLevel.getRank());
						checkHandler.onLicenseChanged(newLicenseLevel);
						return;
					}

					byte[] newLicenseBytes = (byte[])license.getSecond();
					if (Arrays.equals(licenseRequest, newLicenseBytes)) {
						checkHandler.onExpired();
						return;
					}

					checkHandler.onLicenseReceived(newLicenseBytes);
					return;
				} catch (InvalidLicenseException ignored) {
				}
			}
		} catch (IOException e) {
			LOG.warn("Could not check subscription license state", e);
		}

		checkHandler.scheduleNext();
	}

	public File saveLicense(byte[] newLicenseBytes) {
		if (newLicenseBytes == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			return this.saveLicenseFile(newLicenseBytes, true);
		}
	}

	public File saveLicenseFile(byte[] newLicenseBytes, boolean createBackup) {
		if (newLicenseBytes == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			File destination = this.licenseStore.getLicenseFile();

			try {
				if (createBackup) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmmss");
					File target = IoUtils.createTempFile("license-replaced-" + dateFormat.format(new Date()) + "-", null, destination.getParentFile());
					target.delete();
					destination.renameTo(target);
				}

				OutputStream outputStream = new FileOutputStream(this.licenseStore.getLicenseFile());
				Throwable primaryError = null;

				try {
					IoUtils.copy(new ByteArrayInputStream(newLicenseBytes), outputStream);
				} catch (Throwable error) {
					primaryError = error;
					throw error;
				} finally {
					if (outputStream != null) {
						if (primaryError != null) {
							try {
								outputStream.close();
							} catch (Throwable closeError) {
								primaryError.addSuppressed(closeError);
							}
						} else {
							outputStream.close();
						}
					}

				}

				return null;
			} catch (IOException e) {
				LOG.warn("Failed to write license file " + destination, e);
				return destination;
			}
		}
	}

	public String getHost() {
		return this.updateUrl.getHost();
	}

	final void checkLicense(CheckUpdateListener handler) {
		LicenseInfo license = this.licenseStore.readLicense();
		Date subscriptionTo = license.getSubscriptionTo();
		if (license.hasSubscription() && subscriptionTo != null) {
			long now = System.currentTimeMillis();
			long lastValidity = subscriptionTo.getTime();
			if (now < lastValidity - 1209600000L) {
				this.scheduleCheckIfDue(2592000000L, handler);
				this.runCheckAfter(3600000L, handler);
			} else if (now < lastValidity - 259200000L) {
				this.scheduleCheckIfDue(86400000L, handler);
				this.runCheckAfter(3600000L, handler);
			} else {
				long warnTime = lastValidity + 604800000L;
				this.checkForNewLicense(new SubscriptionCheckTask(this, handler, handler, now, warnTime, subscriptionTo, license));
			}
		} else {
			this.scheduleCheckIfDue(2592000000L, handler);
			this.runCheckAfter(3600000L, handler);
		}
	}

	private void runCheckAfter(long delay, CheckUpdateListener handler) {
		(new DelayedCheck(this, delay, false, handler)).schedule();
	}

	private void scheduleCheckIfDue(long delay, CheckUpdateListener handler) {
		long nextCheck = this.licenseState.getLastUpdate() + delay;
		if (System.currentTimeMillis() < nextCheck) {
			return;
		}
		UpdateHandler updateHandler = new LicenseUpdateHandler(this, handler);
		this.checkForNewLicense(updateHandler);
	}

	private void checkForNewLicense(UpdateHandler handler) {
		LOG.info("Checking for new license");
		byte[] bytes = this.licenseStore.createLicenseRequest(false);
		if (bytes == null) {
			handler.scheduleNext();
		} else {
			this.postLicenseRequest(handler, bytes);
		}
	}

	static void scheduleRecheck(LicenseUpdater updater, long delay, CheckUpdateListener handler) {
		updater.runCheckAfter(delay, handler);
	}
}
