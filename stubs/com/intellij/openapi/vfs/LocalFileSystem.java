// Stand-in for the host IDE's local file system cache: the files the host has loaded, by path.
package com.intellij.openapi.vfs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalFileSystem {
  private static final LocalFileSystem ourInstance = new LocalFileSystem();
  private final List<VirtualFile> myCachedFiles = new CopyOnWriteArrayList<>();

  public static LocalFileSystem getInstance() {
    return ourInstance;
  }

  public void addCachedFile(VirtualFile file) {
    myCachedFiles.add(file);
  }

  public List<VirtualFile> getCachedFiles() {
    return myCachedFiles;
  }

  public List<VirtualFile> findCachedFilesForPath(String path) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile file : myCachedFiles) {
      if (file.getPath().equals(path)) result.add(file);
    }
    return result;
  }
}
