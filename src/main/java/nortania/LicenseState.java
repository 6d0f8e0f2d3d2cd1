/*
 * Tracks a demo expiry window and a check schedule in epoch milliseconds, plus the license and
 * user identifiers they belong to, and saves them through StateWriter and StateReader. initialize
 * opens a 31-day window and sets the next check to its midpoint. checkAndRefresh restarts the
 * window when the license id changes. isExpired and isCheckDue also count a clock reading before
 * the window start. Long.MIN_VALUE in expiresAt or nextCheckAt switches that check off.
 */
package nortania;

import java.util.Date;
import java.util.Objects;

/**
 * Persistent license state: demo expiry, check times and the identifiers they belong to.
 */
public final class LicenseState implements Persistable {
	/**
	 * Long.MIN_VALUE means no expiry; getExpiresAt then returns null.
	 */
	private long expiresAt;
	private long nextCheckAt;
	private long lastUpdate;
	private long startedAt;
	private String licenseId;
	private String userId;

	public LicenseState() {
	}

	public static boolean isCommercialDemo(LicenseState licenseState, LicenseInfo licenseInfo) {
		// A perpetual license with an active expiry window is reported as a commercial demo.
		return licenseInfo.isPerpetual() && licenseState.getExpiresAt() != null;
	}

	public static String getDisplayType(LicenseState state, LicenseInfo licenseInfo) {
		if (state != null && licenseInfo != null) {
			return isCommercialDemo(state, licenseInfo) ? "commercial-demo" : licenseInfo.getLicenseType();
		} else
			return null;
	}

	public Date getExpiresAt() {
		return this.expiresAt == Long.MIN_VALUE ? null : new Date(this.expiresAt);
	}

	public void initialize(boolean hasState, ProductIdentity licenseId) {
		if (licenseId == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		if (hasState) {
			long now = System.currentTimeMillis();
			this.expiresAt = now + 2678400000L; // 31 * 24 * 60 * 60 * 1000
			// Uses the expiry just set, so the first check lands about 15.5 days from now.
			this.nextCheckAt = this.midpoint(now);
		} else {
			this.expiresAt = Long.MIN_VALUE;
			this.nextCheckAt = Long.MIN_VALUE;
		}
		this.licenseId = licenseId.getId();
	}

	public boolean isExpired() {
		if (this.expiresAt == Long.MIN_VALUE)
			return false;
		long now = System.currentTimeMillis();
		// Expired after the end, or when the clock reads earlier than the window start, which is
		// expiresAt minus 31 days.
		return now > this.expiresAt || now < this.expiresAt - 2678400000L;
	}

	public boolean checkAndRefresh(ProductIdentity license) {
		if (license == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (this.expiresAt == Long.MIN_VALUE) {
			return false;
		} else if (this.differsFrom(license)) {
			this.initialize(true, license);
			return false;
		} else {
			return this.isExpired();
		}
	}

	public boolean differsFrom(ProductIdentity licenseId) {
		if (licenseId == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			return !Objects.equals(this.licenseId, licenseId.getId());
		}
	}

	public boolean isCheckDue() {
		if (this.nextCheckAt == Long.MIN_VALUE) {
			return false;
		} else {
			long now = System.currentTimeMillis();
			if (now > this.nextCheckAt) {
				return true;
			} else {
				// As with expiry, a time more than 31 days before the scheduled check also counts
				// as due.
				return now < this.nextCheckAt - 2678400000L;
			}
		}
	}

	public void scheduleNextCheck() {
		this.nextCheckAt = this.midpoint(System.currentTimeMillis());
	}

	public boolean isReset() {
		// A field still at zero, the Java default before initialize or readFrom sets it, reports
		// true.
		return this.expiresAt == 0L || this.nextCheckAt == 0L;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getLastUpdate() {
		return this.lastUpdate;
	}

	public void touchLastUpdate() {
		this.lastUpdate = System.currentTimeMillis();
	}

	public void setStarted(boolean started) {
		this.startedAt = started ? System.currentTimeMillis() : 0L;
	}

	private long midpoint(long now) {
		// Halfway between now and expiresAt: now 0 and expiry 2678400000 give 1339200000.
		return now + (this.expiresAt - now) / 2L;
	}

	@Override
	public void writeTo(StateWriter writer) {
		if (writer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			writer.putLong("eUT", this.expiresAt);
			writer.putLong("nRT", this.nextCheckAt);
			writer.putLong("lLCT", this.lastUpdate);
			writer.putLong("ePP", this.startedAt);
			writer.putString("eV", this.licenseId);
			writer.putString("uid", this.userId);
		}
	}

	@Override
	public void readFrom(StateReader reader) throws StateReadException {
		if (reader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.expiresAt = reader.getLong("eUT", this.expiresAt);
			this.nextCheckAt = reader.getLong("nRT", this.nextCheckAt);
			this.lastUpdate = reader.getLong("lLCT", this.lastUpdate);
			this.startedAt = reader.getLong("ePP", this.startedAt);
			// Unlike the other keys, a missing license id becomes null instead of keeping the
			// current value.
			this.licenseId = reader.getString("eV", (String)null);
			this.userId = reader.getString("uid", this.userId);
		}
	}
}
