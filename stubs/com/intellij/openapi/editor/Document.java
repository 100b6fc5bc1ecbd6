// Stand-in for the host IDE's document: line starts and a modification stamp.
package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.List;

public final class Document {
  private final long myModificationStamp;
  private final List<Integer> myLineStarts = new ArrayList<>(List.of(0));

  public Document(String text, long modificationStamp) {
    myModificationStamp = modificationStamp;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') myLineStarts.add(i + 1);
    }
  }

  public int getLineCount() {
    return myLineStarts.size();
  }

  public int getLineStartOffset(int line) {
    return myLineStarts.get(line);
  }

  /**
   * Offsets out of range give the first or last line here, where the platform's document throws.
   */
  public int getLineNumber(int offset) {
    int line = 0;
    while (line + 1 < myLineStarts.size() && myLineStarts.get(line + 1) <= offset) line++;
    return line;
  }

  public long getModificationStamp() {
    return myModificationStamp;
  }
}
