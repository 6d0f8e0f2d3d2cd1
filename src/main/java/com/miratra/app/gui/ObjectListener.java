package com.miratra.app.gui;

/**
 * Told which object a view shows now.
 */
public interface ObjectListener {
    void objectChanged(Object object);
}
