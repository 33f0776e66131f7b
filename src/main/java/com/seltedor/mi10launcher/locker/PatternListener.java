package com.seltedor.mi10launcher.locker;

import java.util.List;

/** Hears the pattern that the user draws on a LockPatternView. */
public interface PatternListener {
    /** The finger touched the first dot of a new pattern. */
    void onPatternStart();

    /** The finger was lifted; the pattern holds the dots (Cell) in the order drawn. */
    void onPatternDetected(List pattern);
}
