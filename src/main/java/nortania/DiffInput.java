package nortania;

/**
 * DiffSource under the name LineDiffSource implements.
 */
public interface DiffInput extends DiffSource {
}
