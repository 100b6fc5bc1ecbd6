/*
 * PSI element holding the type part of a declaration.
 */
package com.jetbrains.cidr.lang.psi;

public interface OCTypeElement extends OCElement {
}
