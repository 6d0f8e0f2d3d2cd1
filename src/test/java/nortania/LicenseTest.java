/*
 * Exercises the licence checks: the trial state after start and an update request to a local
 * licence server, refusal once the trial has ended, rejection of licence files offered for
 * registration, and the schedule of subscription checks. Scheduled checks are observed through the
 * queue of DelayedCheck.TIMER. Messages are observed through a listener whose displays record
 * their text instead of showing it.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.common.gui.MessageDisplay;

class LicenseTest {
    private static final long DAY = 86400000L;

    @Test
    void startRunsAsFoundationKeepsTrialAndStandInRefuses(@TempDir File dir) throws Exception {
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/LicenseServer.java", "0").start();
        try {
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // The port is the last word of the server's first output line, and update requests
            // then go to this local URL.
            System.setProperty("license.updateUrl", "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/license");
            File file = new File(dir, "settings.properties");
            LicenseUpdater[] starts = new LicenseUpdater[2];
            // Each start's check runs on its task runner and schedules the next in an hour.
            assertEquals(List.of(60L, 60L), checksAfter(() -> {
                starts[0] = LicenseStore.startCheck(new SettingsStore(file));
                starts[1] = LicenseStore.startCheck(new SettingsStore(file));
            }, 2));
            // Both starts use the same settings file and report one trial end more than 30 days
            // ahead.
            Date trialEnd = starts[1].licenseState.getExpiresAt();
            assertEquals(starts[0].licenseState.getExpiresAt(), trialEnd);
            assertTrue(trialEnd.getTime() > System.currentTimeMillis() + 30 * DAY);
            LicenseInfo license = starts[1].licenseStore.readLicense();
            assertEquals("Anybody", license.getName());
            assertEquals(1, license.getLicenseCount());

            List<String> shown = new CopyOnWriteArrayList<>();
            long now = System.currentTimeMillis();
            // Both listeners record any message into shown.
            SubscriptionCheckTask handler = new SubscriptionCheckTask(starts[1], listener(shown), listener(shown), now, now + DAY, new Date(now), license);
            // Once the server refuses the request, the next check is set two hours out and its
            // refusal text is shown once.
            assertEquals(List.of(120L), checksAfter(() -> starts[1].postLicenseRequest(handler, "request".getBytes()), 1));
            assertEquals(List.of("This stand-in licence server refuses every licence request."), shown);
        } finally {
            // Stopping the server and clearing the URL keeps later tests from reaching it.
            server.destroy();
            System.clearProperty("license.updateUrl");
        }
    }

    @Test
    void startIsRefusedOnceTheTrialHasEnded(@TempDir File dir) throws Exception {
        File file = new File(dir, "settings.properties");
        // license.eUT and license.nRT lie a day in the past; with this state, neither window may
        // open.
        long ended = System.currentTimeMillis() - DAY;
        Files.writeString(file.toPath(), "license.eUT=" + ended + "\nlicense.nRT=" + ended + "\nlicense.eV=filecompare\n");
        Shell shell = new Shell(Display.getDefault());
        try {
            assertNull(Main.openCompare(shell, new SettingsStore(file), List.of(List.of(file, file))));
            assertNull(Main.openMerge(shell, new SettingsStore(file), new EditorRegistry(), file, file, file));
            // Refusal also leaves the shell without any child window.
            assertEquals(0, shell.getChildren().length);
        } finally {
            shell.dispose();
        }
    }

    @Test
    void registerRefusesEveryFileAndReportsMissingOne(@TempDir File dir) throws Exception {
        SettingsStore settings = new SettingsStore(new File(dir, "settings.properties"));
        File offered = new File(dir, "offered");
        // The file has the expected keys, yet registration refuses it and writes no licence file.
        Files.writeString(offered.toPath(), "Name=Someone\nEmail=a@b.c\nProgramVersion=1\nSignature=" + "AAAA".repeat(86) + "\n");
        assertEquals("The specified file is invalid.", LicenseStore.registerLicense(offered, settings));
        assertFalse(new File(dir, "license").exists());
        File missing = new File(dir, "missing");
        // Failures come back as messages, not exceptions, and a missing file is named by its path.
        assertEquals("The specified file does not exist: " + missing, LicenseStore.registerLicense(missing, settings));
    }

    @Test
    void subscriptionChecksFollowScheduleAndWarnOnceLapsed(@TempDir File dir) throws Exception {
        List<String> shown = new CopyOnWriteArrayList<>();
        // 30 days left gives the next check in an hour and 1 day left gives it in two hours, both
        // without a message; 10 days past the end gives 15 minutes and one warning.
        assertEquals(List.of(60L), checkSubscription(dir, 30, shown));
        assertEquals(List.of(120L), checkSubscription(dir, 1, shown));
        assertTrue(shown.isEmpty());
        assertEquals(List.of(15L), checkSubscription(dir, -10, shown));
        // Formatting and then parsing cuts the date to DATE_FORMAT's precision, the same way the
        // licence's end date was built, before it is printed as "MMMM d".
        Date expiry = LicenseFileBase.DATE_FORMAT.parse(LicenseFileBase.DATE_FORMAT.format(new Date(System.currentTimeMillis() - 10 * DAY)));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).startsWith("Your File Compare subscription license expired on "
                + new SimpleDateFormat("MMMM d", Locale.US).format(expiry) + ". The automatic update failed."), shown.get(0));
    }

    /**
     * Minutes to the next check, for a subscription licence ending days from now.
     */
    private static List<Long> checkSubscription(File dir, int days, List<String> shown) throws Exception {
        Properties properties = new Properties();
        String end = LicenseFileBase.DATE_FORMAT.format(new Date(System.currentTimeMillis() + days * DAY));
        // Subscription and free updates end on the same day, while the licence itself stays valid
        // for 60 days.
        properties.setProperty("Subscription", "yearly");
        properties.setProperty("SubscriptionTo", end);
        properties.setProperty("FreeUpdatesUntil", end);
        properties.setProperty("ValidUntil", LicenseFileBase.DATE_FORMAT.format(new Date(System.currentTimeMillis() + 60 * DAY)));
        LicenseInfo license = new LicenseInfo(new LicenseProperties(properties, null, null));
        // readLicense is overridden so the updater sees this licence without any licence file.
        LicenseStore store = new LicenseStore(dir) {
            @Override
            public LicenseInfo readLicense() {
                return license;
            }
        };
        LicenseUpdater updater = LicenseStore.createUpdater(new SettingsStore(new File(dir, "settings.properties")), store);
        return checksAfter(() -> updater.scheduleCheck(listener(shown)), 1);
    }

    /**
     * Each message gets a MessageDisplay with no parent, whose setText records the text in shown
     * instead of displaying it.
     */
    private static CheckUpdateListener listener(List<String> shown) {
        return (title, severity) -> new MessageDisplay(null, title, 0) {
            @Override
            public void setText(String text) {
                shown.add(text);
            }
        };
    }

    /**
     * Waits for count more delayed checks, then gives their delays in minutes.
     */
    private static List<Long> checksAfter(Runnable action, int count) throws InterruptedException {
        // Only entries added after this snapshot count, so checks still queued from earlier tests
        // are ignored.
        Set<Runnable> before = new HashSet<>(DelayedCheck.TIMER.getQueue());
        action.run();
        // Polls at most 200 times at 50 ms, about 10 seconds; on timeout, fewer delays come back
        // and the caller's assertion fails.
        for (int i = 0; i < 200 && DelayedCheck.TIMER.getQueue().size() < before.size() + count; i++)
            Thread.sleep(50);
        List<Long> minutes = new ArrayList<>();
        // Each new queue entry is read as a Delayed. Rounding to whole minutes absorbs the time
        // passed since scheduling: 3598 seconds left gives 59.97, reported as 60.
        for (Runnable check : DelayedCheck.TIMER.getQueue())
            if (!before.contains(check))
                minutes.add(Math.round(((Delayed) check).getDelay(TimeUnit.SECONDS) / 60.0));
        return minutes;
    }
}
