// Stand-in for the host IDE's hyperlink label: a Swing label that fires hyperlink events when clicked.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkLabel extends JLabel {
  public HyperlinkLabel(String text) {
    super(text);
  }

  public void addHyperlinkListener(HyperlinkListener listener) {
    listenerList.add(HyperlinkListener.class, listener);
  }

  public void doClick() {
    HyperlinkEvent event = new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null);
    for (HyperlinkListener listener : listenerList.getListeners(HyperlinkListener.class)) {
      listener.hyperlinkUpdate(event);
    }
  }
}
