/*
 * Objects that can give a text describing themselves.
 */
package nortania;

public interface Describable {
    String describe();
}
