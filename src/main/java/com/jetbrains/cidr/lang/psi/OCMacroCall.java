/*
 * Marker interface for PSI elements that represent macro calls.
 */
package com.jetbrains.cidr.lang.psi;

public interface OCMacroCall extends OCElement {
}
