/*
 * A marker for Objective-C class symbols; it adds nothing to OCSymbol.
 */
package com.jetbrains.cidr.lang.symbols.objc;

import com.jetbrains.cidr.lang.symbols.OCSymbol;

public interface OCClassSymbol extends OCSymbol {
}
