// Stand-in for the host IDE's mutable reference.
package com.intellij.openapi.util;

public final class Ref<T> {
  private T myValue;

  public static <T> Ref<T> create() {
    return new Ref<>();
  }

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }
}
