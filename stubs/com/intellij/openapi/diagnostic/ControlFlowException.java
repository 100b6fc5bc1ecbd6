// Stand-in for the host IDE's marker of exceptions that must not be logged or swallowed.
package com.intellij.openapi.diagnostic;

public interface ControlFlowException {
}
