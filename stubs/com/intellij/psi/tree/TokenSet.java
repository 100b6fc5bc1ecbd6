// Stand-in for the host IDE's token set.
package com.intellij.psi.tree;

import java.util.Set;

public final class TokenSet {
  private final Set<IElementType> myTypes;

  private TokenSet(IElementType... types) {
    // Set.of throws on a repeated or null type, while the platform's TokenSet.create accepts
    // repeats.
    myTypes = Set.of(types);
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return myTypes.contains(type);
  }
}
