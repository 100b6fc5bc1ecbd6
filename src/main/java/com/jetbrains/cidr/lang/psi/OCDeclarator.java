/*
 * Symbol declarator that counts as a declarator of an enclosing declaration.
 */
package com.jetbrains.cidr.lang.psi;

public interface OCDeclarator extends OCSymbolDeclarator {
}
