package nortania;

public interface LineFilter {
    /**
     * Whether two differing lines are alike enough to be shown as one changed line.
     */
    boolean matches(String text1, String text2, ProgressMonitor monitor) throws DiffException;
}
