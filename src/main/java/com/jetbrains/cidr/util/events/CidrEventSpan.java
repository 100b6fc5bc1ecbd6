/*
 * Times a block used in try-with-resources. The clock starts at construction, and close logs
 * "category/name [detail] took N ms" at debug level.
 */
package com.jetbrains.cidr.util.events;

import com.intellij.openapi.diagnostic.Logger;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public final class CidrEventSpan implements Closeable {
  private static final Logger LOG = Logger.getInstance(CidrEventSpan.class);
  private final String myDescription;
  private final long myStart = System.nanoTime();

  public CidrEventSpan(@NotNull String category, @NotNull String name, @NotNull String detail) {
    myDescription = category + "/" + name + " [" + detail + "]";
  }

  @Override
  public void close() {
    // Integer division truncates, so a 1.9 ms span is reported as 1 ms.
    LOG.debug(myDescription + " took " + (System.nanoTime() - myStart) / 1_000_000 + " ms");
  }
}
