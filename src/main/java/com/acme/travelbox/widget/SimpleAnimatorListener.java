package com.acme.travelbox.widget;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Animator listener with empty callbacks, so the YoYo and ObjectAnimator listeners of the screens
 * override only the ones they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
