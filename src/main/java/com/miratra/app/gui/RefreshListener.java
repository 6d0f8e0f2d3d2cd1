/*
 * Forwards every event it receives to the owner's refresh, whatever the event type.
 */
package com.miratra.app.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class RefreshListener implements Listener {
  final RefreshableView owner;

  RefreshListener(RefreshableView owner) {
    this.owner = owner;
  }

  @Override
  public void handleEvent(Event event) {
    owner.refresh();
  }
}
