/*
 * Handles the server reply when a subscription is near or past its end date. Success, cancel,
 * message and expiry replies all schedule another check through LicenseUpdater.scheduleRecheck.
 * The wait is two hours normally and fifteen minutes once now passes warnTime, which is also when
 * an expired-license message is shown. retryLater waits one hour.
 */
package nortania;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SubscriptionCheckTask extends LicenseUpdateHandler {

	final CheckUpdateListener listener;
	/**
	 * now and warnTime are fixed when the task is built; the interval choice compares them, not
	 * the current clock.
	 */
	final long now;
	final long warnTime;
	final Date expiry;
	final LicenseInfo license;
	final LicenseUpdater updater;

	SubscriptionCheckTask(LicenseUpdater updater, CheckUpdateListener handler, CheckUpdateListener listener, long now, long warnTime, Date expiry, LicenseInfo license) {
		super(updater, handler);
		this.listener = listener;
		this.now = now;
		this.warnTime = warnTime;
		this.expiry = expiry;
		this.license = license;
		this.updater = updater;
	}

	@Override
	protected void retryLater() {
		// The retry comes back after one hour no matter how close the end date is.
		LicenseUpdater.scheduleRecheck(this.updater, 3600000L, this.listener);
	}

	@Override
	public void onSuccess() {
		this.scheduleNext();
	}

	@Override
	public void onCancel() {
		this.scheduleNext();
	}

	@Override
	public void scheduleNext() {
		long recheckAfter = 7200000L;
		if (this.now > this.warnTime) {
			recheckAfter = 900000L;
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);
			(new ExpiredLicenseMessage(this, "Subscription license expired.", MessageSeverity.WARNING, this.listener, dateFormat)).show();
		}

		LicenseUpdater.scheduleRecheck(this.updater, recheckAfter, this.listener);
	}

	@Override
	public void onMessage(String title, String message, int severity) {
		// Server messages get the same intervals but no expiry warning.
		super.onMessage(title, message, severity);
		long recheckAfter = 7200000L;
		if (this.now > this.warnTime) {
			recheckAfter = 900000L;
		}

		LicenseUpdater.scheduleRecheck(this.updater, recheckAfter, this.listener);
	}

	@Override
	public void onLicenseChanged(LicenseLevel level) {
		if (level == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// Any new license level is handled exactly like an expiry.
			this.onExpired();
		}
	}

	@Override
	public void onExpired() {
		long recheckAfter = 7200000L;
		if (this.now > this.warnTime) {
			recheckAfter = 900000L;
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);
			(new ExpiredLicenseMessage(this, "Subscription license expired.", MessageSeverity.WARNING, this.listener, dateFormat)).show();
		}

		LicenseUpdater.scheduleRecheck(this.updater, recheckAfter, this.listener);
	}
}
