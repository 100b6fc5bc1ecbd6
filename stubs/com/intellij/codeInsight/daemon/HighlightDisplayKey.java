// Stand-in for the host IDE's inspection keys: found only for short names the host registered.
package com.intellij.codeInsight.daemon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> ourKeys = new ConcurrentHashMap<>();
  private final String myShortName;

  private HighlightDisplayKey(String shortName) {
    myShortName = shortName;
  }

  public static HighlightDisplayKey register(String shortName) {
    return ourKeys.computeIfAbsent(shortName, HighlightDisplayKey::new);
  }

  public static HighlightDisplayKey find(String shortName) {
    return ourKeys.get(shortName);
  }

  @Override
  public String toString() {
    return myShortName;
  }
}
