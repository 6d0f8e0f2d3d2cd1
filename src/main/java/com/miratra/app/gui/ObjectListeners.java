/*
 * Keeps ObjectListeners in the order they were added and tells each of them the new object.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.List;

public final class ObjectListeners {
    private final List listeners = new ArrayList();

    public void add(ObjectListener listener) {
        listeners.add(listener);
    }

    public void fire(Object object) {
        // Walking over a copy lets a listener add listeners while fire runs, without a
        // ConcurrentModificationException. A listener added this way is first called on the next
        // fire.
        for (Object listener : new ArrayList(listeners)) {
            ((ObjectListener) listener).objectChanged(object);
        }
    }
}
