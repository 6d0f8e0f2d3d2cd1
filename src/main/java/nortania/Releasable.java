package nortania;

/**
 * A hold on something that is given up with release(), such as a registered listener.
 */
interface Releasable {
    void release();
}
