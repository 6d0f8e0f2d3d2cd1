package nortania;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

import org.eclipse.swt.widgets.Display;

import com.miratra.common.gui.MessageDisplay;

/**
 * The program's licence file, "license" in the folder of the settings file. The project holds no
 * public key, so the reader refuses every licence file and the program runs as the Foundation
 * placeholder.
 */
public class LicenseStore extends LicenseFileBase {
    private static final Logger LOG = LoggerFactory.getLogger("sc.license");
    private static final ProductIdentity PRODUCT = new ProductIdentity("filecompare", "File Compare");
    private static final String STATE_SECTION = "license";
    public static final String TRIAL_ENDED = "The trial period has ended. Please register a licence file (license FILE).";

    LicenseStore(File directory) {
        super(directory, LicenseKeys.getLicenseFileName());
        setBaseDir(directory);
    }

    /**
     * Starts the licence check: loads the licence state (starting the trial timer on the first
     * start) and schedules the check against the update URL, the setting "license.updateUrl".
     * Messages go to a message box while the calling thread runs a display, else to standard error.
     *
     * @return null, without a check, when the trial has ended and no licence is registered
     */
    public static LicenseUpdater startCheck(SettingsStore settings) {
        LicenseUpdater updater = createUpdater(settings);
        if (updater.licenseState.isReset()) {
            updater.licenseState.initialize(true, PRODUCT);
            try {
                settings.save();
            } catch (IOException e) {
                LOG.warn("Could not save the licence state", e);
            }
        }
        if (updater.licenseStore.readLicense().isPerpetual() && updater.licenseState.checkAndRefresh(PRODUCT)) {
            return null;
        }
        Thread guiThread = Thread.currentThread();
        updater.scheduleCheck((title, severity) -> new MessageDisplay(Display.findDisplay(guiThread), title, severity.icon));
        return updater;
    }

    /**
     * Registers a licence file for the command "license FILE".
     *
     * @return null on success, else the message for the user
     */
    public static String registerLicense(File file, SettingsStore settings) {
        String[] message = new String[1];
        createUpdater(settings).createImportTask(file, ImportMode.COPY, result -> message[0] = result).run();
        return message[0];
    }

    private static LicenseUpdater createUpdater(SettingsStore settings) {
        return createUpdater(settings, new LicenseStore(settings.getFile().getAbsoluteFile().getParentFile()));
    }

    /**
     * The updater of the licence state in the settings and of the store's licence, checking
     * against the update URL.
     */
    static LicenseUpdater createUpdater(SettingsStore settings, LicenseStore store) {
        settings.register(STATE_SECTION, LicenseState.class, LicenseState::new);
        String updateUrl = Config.getString("license.updateUrl", "http://localhost:8642/license");
        return new LicenseUpdater(updateUrl, store, (LicenseState) settings.get(STATE_SECTION), new ProxySettings(), new ExecutorTaskRunner(new TaskExecutor("license")),
                new CredentialsProvider(), new LicenseSourceBase(store, LicenseKeys.getLicenseFileName()) {
                }, PRODUCT, new LicenseSettings());
    }

    @Override
    public boolean isValidFile(File inputFile) throws IOException, InvalidLicenseException {
        return getLevel((LicenseInfo) read(inputFile).getFirst()) != LicenseLevel.INVALID;
    }

    @Override
    protected boolean isAcceptable(File file) {
        return file.isFile();
    }

    /**
     * The Foundation placeholder when there is no licence file or it is invalid.
     */
    @Override
    public LicenseInfo readLicense() {
        File file = getAcceptedLicenseFile();
        if (file != null) {
            try {
                return (LicenseInfo) read(file).getFirst();
            } catch (IOException | InvalidLicenseException e) {
                LOG.warn("Invalid licence file " + file + ": " + e.getMessage());
            }
        }
        return new LicenseInfo();
    }

    /**
     * The LicenseInfo and the licence's bytes.
     */
    public Pair parseLicense(LicenseInput input) throws IOException, InvalidLicenseException {
        // The project holds no public key.
        return loadLicense(input, null, null, false);
    }

    /**
     * ANY for a licence in force, INVALID once its validity or demo period has passed.
     */
    public LicenseLevel getLevel(LicenseInfo license) {
        Date now = new Date();
        boolean lapsed = license.getValidUntil() != null && license.getValidUntil().before(now)
                || license.getDemoUntil() != null && license.getDemoUntil().before(now);
        return lapsed ? LicenseLevel.INVALID : LicenseLevel.ANY;
    }

    /**
     * The bytes of the valid licence (with includeExpired, of the expired one when there is no
     * licence file), or null.
     */
    public byte[] createLicenseRequest(boolean includeExpired) {
        File file = getAcceptedLicenseFile();
        if (file == null && includeExpired)
            file = getExpiredFile();
        try {
            return file == null ? null : (byte[]) read(file).getSecond();
        } catch (IOException | InvalidLicenseException e) {
            return null;
        }
    }

    private Pair read(File file) throws IOException, InvalidLicenseException {
        return parseLicense(new ByteArrayLicenseInput(Files.readAllBytes(file.toPath()), 0));
    }
}
