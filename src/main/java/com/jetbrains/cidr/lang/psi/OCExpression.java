/*
 * PSI elements that are expressions; call expressions pick their callee and arguments by this
 * type.
 */
package com.jetbrains.cidr.lang.psi;

public interface OCExpression extends OCElement {
}
