package nortania;

/**
 * How a LineDiff compares lines: by the form normalize gives each line. EXACT compares the line
 * numbers the source already holds, which stand for the lines as they are.
 */
public interface DiffConfig {
    DiffConfig EXACT = line -> line;

    String normalize(String line);
}
