package com.jetbrains.cidr.util.events;

import com.intellij.openapi.diagnostic.Logger;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public final class CidrEventSpan implements Closeable {
  private static final Logger LOG = Logger.getInstance(CidrEventSpan.class);
  private final String myCategory;
  private final String myName;
  private final String myDetail;
  private final long myStart = System.nanoTime();

  public CidrEventSpan(@NotNull String category, @NotNull String name, @NotNull String detail) {
    myCategory = category;
    myName = name;
    myDetail = detail;
  }

  @Override
  public void close() {
    LOG.debug(myCategory + "/" + myName + " [" + myDetail + "] took " + (System.nanoTime() - myStart) / 1_000_000 + " ms");
  }
}
