// Stand-in for the host IDE's configurable wrapper cast.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;

public final class ConfigurableWrapper {
  public static <T> T cast(Class<T> type, Configurable configurable) {
    // IntelliJ Platform also unwraps wrapped configurables, which this stub does not do.
    return type.isInstance(configurable) ? type.cast(configurable) : null;
  }
}
