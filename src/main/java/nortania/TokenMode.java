/*
 * Named tokenization modes, sorted by label and saved by key. createStrategy maps each built-in
 * mode to a strategy, optionally wrapped for refinement. saveMode and loadMode store and restore a
 * mode by its key, falling back to a default.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.app.gui.Keyed;

public final class TokenMode
    implements Keyed
{
    public static final TokenMode CHARACTER = new TokenMode("character", "Character-based");
    public static final TokenMode ALPHANUMERIC = new TokenMode("alphanumeric", "Alphanumeric words");
    public static final TokenMode JAVA = new TokenMode("java", "Java identifiers");
    public static final TokenMode CPP = new TokenMode("cpp", "C identifiers");
    public static final TokenMode OFF = new TokenMode("off", "Off");
    private final String key;
    private final String label;

    /**
     * Builds a new list on each call, in the fixed order that loadMode searches.
     */
    public static List allModes()
    {
        List modes = new ArrayList();
        modes.add(CHARACTER);
        modes.add(ALPHANUMERIC);
        modes.add(JAVA);
        modes.add(CPP);
        modes.add(OFF);
        return modes;
    }

    public TokenMode(String key, String label)
    {
        this.key = key;
        this.label = label;
    }

    @Override
    public String getSortKey()
    {
        return label;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public DiffStrategy createStrategy(boolean refine, boolean disableTokenMatching)
    {
        DiffStrategy strategy;
        // Modes are compared by identity, so OFF and any instance made through the public
        // constructor get the no-op strategy.
        if (this == CHARACTER) {
            strategy = new CharacterDiffStrategy();
        } else if (this == ALPHANUMERIC) {
            AlphanumericTokenizer segmenter = new AlphanumericTokenizer();
            strategy = new TokenDiffStrategy(segmenter, segmenter, disableTokenMatching);
        } else if (this == JAVA) {
            // JAVA and CPP differ only in their extra identifier characters, "$_" versus "_";
            // ALPHANUMERIC uses one object for both roles.
            strategy = new TokenDiffStrategy(new IdentifierTokenizer("$_"), new IdentifierSegmenter("$_"), disableTokenMatching);
        } else if (this == CPP) {
            strategy = new TokenDiffStrategy(new IdentifierTokenizer("_"), new IdentifierSegmenter("_"), disableTokenMatching);
        } else {
            strategy = new NoOpDiffStrategy();
        }
        // Refinement wraps whichever strategy was chosen, the no-op one included.
        if (refine) {
            strategy = new RefinedDiffStrategy(strategy);
        }
        return strategy;
    }

    public static void saveMode(SettingsWriter settings, String key, TokenMode mode)
    {
        settings.putString(key, mode.key);
    }

    public static TokenMode loadMode(SettingsReader settings, String key, TokenMode defaultMode)
        throws SettingsException
    {
        // The stored key is read with the default's key as fallback. A null value returns the
        // default, which may itself be null, and a key no built-in mode has also yields the
        // default.
        String value = settings.getString(key, defaultMode != null ? defaultMode.key : null);
        if (value == null) {
            return defaultMode;
        }
        for (Iterator iter = allModes().iterator(); iter.hasNext(); ) {
            TokenMode mode = (TokenMode) iter.next();
            if (mode.key.equals(value)) {
                return mode;
            }
        }
        return defaultMode;
    }
}
