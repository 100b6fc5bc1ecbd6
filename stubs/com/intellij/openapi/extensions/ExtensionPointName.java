// Stand-in for the host IDE's extension point: the extensions the host registered.
package com.intellij.openapi.extensions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExtensionPointName<T> {
  private final List<T> myExtensions = new CopyOnWriteArrayList<>();

  private ExtensionPointName() {
  }

  public static <T> ExtensionPointName<T> create(String name) {
    // The name is ignored, so two calls with the same name share no extensions, unlike in IntelliJ
    // Platform.
    return new ExtensionPointName<>();
  }

  public List<T> getExtensionList() {
    return List.copyOf(myExtensions);
  }

  public void registerExtension(T extension) {
    myExtensions.add(extension);
  }

  public void unregisterExtension(T extension) {
    myExtensions.remove(extension);
  }
}
