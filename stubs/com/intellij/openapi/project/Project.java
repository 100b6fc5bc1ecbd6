// Stand-in for the host IDE's project: base path, lifecycle flags and per-project services.
package com.intellij.openapi.project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Project {
  private final String myBasePath;
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();
  private volatile boolean myInitialized;
  private volatile boolean myDisposed;

  public Project(String basePath) {
    myBasePath = basePath;
  }

  public String getBasePath() {
    return myBasePath;
  }

  public boolean isInitialized() {
    return myInitialized;
  }

  public void setInitialized(boolean initialized) {
    myInitialized = initialized;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  public void dispose() {
    myDisposed = true;
  }

  public <T> T getService(Class<T> serviceClass) {
    // This stub builds any class with a public Project constructor on demand, whereas IntelliJ
    // Platform returns null for a service it has not registered.
    return serviceClass.cast(myServices.computeIfAbsent(serviceClass, c -> {
      try {
        return c.getConstructor(Project.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    }));
  }
}
