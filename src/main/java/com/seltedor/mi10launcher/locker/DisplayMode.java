package com.seltedor.mi10launcher.locker;

/** How LockPatternView shows its pattern: as drawn, as a wrong one, or as a help animation. */
public enum DisplayMode {
    /**
     * Correct is also the mode after each clear and at each new touch.
     */
    Correct,
    Animate,
    Wrong
}
