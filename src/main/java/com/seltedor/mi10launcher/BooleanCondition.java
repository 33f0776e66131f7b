/*
 * Single-method contract for anything that reports whether it is available.
 */
package com.seltedor.mi10launcher;

public interface BooleanCondition {
    public boolean isAvailable();
}
