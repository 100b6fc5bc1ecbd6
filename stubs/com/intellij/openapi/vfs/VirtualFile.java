// Stand-in for the host IDE's virtual file: a path with its text, stamped in creation order.
package com.intellij.openapi.vfs;

import java.util.concurrent.atomic.AtomicLong;

public class VirtualFile {
  private static final AtomicLong ourStamps = new AtomicLong();
  private final String myPath;
  private final String myText;
  private final long myModificationStamp = ourStamps.incrementAndGet();

  public VirtualFile(String path, String text) {
    myPath = path;
    myText = text;
  }

  public String getPath() {
    return myPath;
  }

  public String getName() {
    return myPath.substring(myPath.lastIndexOf('/') + 1);
  }

  public String getUrl() {
    return "file://" + myPath;
  }

  public String getText() {
    return myText;
  }

  public long getModificationStamp() {
    return myModificationStamp;
  }
}
