package com.seltedor.mi10launcher;

/**
 * An arrow that animates one way when its panel opens and back when it closes.
 */
abstract class ArrowAnimationBase {
    /**
     * Plays when the panel opens; reverse plays when it closes.
     */
    public abstract void forward();

    public abstract void reverse();

    public abstract void reset();
}
