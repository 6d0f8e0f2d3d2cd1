/*
 * Callback receiving the view's positions, or null when a comparison task ends.
 */
package nortania;

public interface ResultListener {
  void onResult(final Positions positions);
}
