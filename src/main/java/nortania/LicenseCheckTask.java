/*
 * Packs one call to LicenseUpdater.checkLicense, with a fixed listener, into a Runnable so a task
 * runner can run the check later.
 */
package nortania;

class LicenseCheckTask implements Runnable {
	final CheckUpdateListener listener;
	final LicenseUpdater updater;

	LicenseCheckTask(LicenseUpdater updater, CheckUpdateListener listener) {
		this.updater = updater;
		this.listener = listener;
	}

	@Override
	public void run() {
		this.updater.checkLicense(this.listener);
	}
}
