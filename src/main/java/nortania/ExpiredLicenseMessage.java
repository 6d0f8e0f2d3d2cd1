/*
 * Produces the warning text shown once a subscription license has expired and the automatic
 * refresh failed. The date comes from the owning SubscriptionCheckTask's expiry and is formatted
 * with the format passed in, so callers choose how the date reads.
 */
package nortania;

import java.text.SimpleDateFormat;

import com.miratra.common.gui.MessageDisplay;

class ExpiredLicenseMessage extends LicenseMessage {
	final SubscriptionCheckTask owner;
	final SimpleDateFormat dateFormat;

	ExpiredLicenseMessage(SubscriptionCheckTask owner, String emailMessage, MessageSeverity severity, CheckUpdateListener handler, SimpleDateFormat format) {
		// The updater, message and severity go to LicenseMessage; the product named in showMessage
		// comes from that superclass.
		super(owner.updater, emailMessage, severity, handler);
		this.owner = owner;
		this.dateFormat = format;
	}

	@Override
	public void showMessage(MessageDisplay messageDisplay) {
		if (messageDisplay == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			messageDisplay.setText("Your " + product.getName() + " subscription license expired on " + this.dateFormat.format(this.owner.expiry) + ". The automatic update failed. Please ensure you are connected to the internet and the proxy is configured correctly in the preferences. Alternatively, you may register the new license file received by email.");
		}
	}
}
