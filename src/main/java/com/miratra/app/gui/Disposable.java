/*
 * Declares one query that reports whether an object has been disposed.
 */
package com.miratra.app.gui;

public interface Disposable {
    boolean isDisposed();
}
