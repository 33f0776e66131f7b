/*
 * Builds animators that all share one listener, so every started animator is recorded in a weak
 * map and cancelAll() can stop them together. The three ObjectAnimator factories set a target,
 * then either one float property or a set of value holders, attach the listener and create an
 * AnimatorTracker with the animator and a view. ofFloat and createSet only attach the listener.
 * startWhenDrawn defers a start until the view's next draw.
 */
package com.seltedor.mi10launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class AnimationHelper {
    // Animators currently running, so they can all be cancelled at once
    static WeakHashMap weakAnimators = new WeakHashMap();
    /**
     * One stateless instance serves every animator, since all it does is update the static map.
     */
    static Animator.AnimatorListener listener = new ActiveAnimatorListener();

    public static ObjectAnimator animateProperty(View view, String propertyName, float... values)
    {
        ObjectAnimator objectanimator = new ObjectAnimator();
        objectanimator.setTarget(view);
        objectanimator.setPropertyName(propertyName);
        objectanimator.setFloatValues(values);
        objectanimator.addListener(listener);
        new AnimatorTracker(objectanimator, view);
        return objectanimator;
    }

    public static ObjectAnimator animateValues(View view, PropertyValuesHolder... holders)
    {
        ObjectAnimator objectanimator = new ObjectAnimator();
        objectanimator.setTarget(view);
        objectanimator.setValues(holders);
        objectanimator.addListener(listener);
        new AnimatorTracker(objectanimator, view);
        return objectanimator;
    }

    /**
     * Unlike animateValues, the animated object may differ from the view handed to the tracker.
     */
    public static ObjectAnimator animateTarget(Object obj, View view, PropertyValuesHolder... holders)
    {
        ObjectAnimator objectanimator = new ObjectAnimator();
        objectanimator.setTarget(obj);
        objectanimator.setValues(holders);
        objectanimator.addListener(listener);
        new AnimatorTracker(objectanimator, view);
        return objectanimator;
    }

    public static ValueAnimator ofFloat(float... values)
    {
        ValueAnimator valueanimator = new ValueAnimator();
        valueanimator.setFloatValues(values);
        valueanimator.addListener(listener);
        return valueanimator;
    }

    public static void cancelAll()
    {
        // Iterates a copy because cancel() fires the shared listener, which removes entries from
        // weakAnimators; walking its live key set would throw ConcurrentModificationException.
        Iterator iterator = (new HashSet(weakAnimators.keySet())).iterator();

        do
        {
            if (!iterator.hasNext())
                break;
            Animator animator = (Animator)iterator.next();
            if (animator.isRunning())
                animator.cancel();
            // Also drops entries for animators that were not running, so only ones started later
            // remain in the map.
            weakAnimators.remove(animator);
        } while (true);
    }

    public static void attachListener(Animator animator)
    {
        animator.addListener(listener);
    }

    public static void startWhenDrawn(Animator animator, View view)
    {
        view.getViewTreeObserver().addOnDrawListener(new StartOnDrawListener(animator, view));
    }

    public static AnimatorSet createSet()
    {
        AnimatorSet animatorset = new AnimatorSet();
        animatorset.addListener(listener);
        return animatorset;
    }
}
