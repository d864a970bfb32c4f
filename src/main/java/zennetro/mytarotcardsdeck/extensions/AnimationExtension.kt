/*
 * View extensions that animate the view's own properties through ObjectAnimator or AnimatorSet and
 * return as soon as the animation starts. Callbacks run from animator listeners at the start or
 * end of a fade, so callers can change content while the view is transparent or still collapsed.
 * fadeOutInAnimated chains into fadeTranslateIn. fadeTranslateUp calls visible() when its set
 * begins.
 */
package zennetro.mytarotcardsdeck.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.random.Random

/**
 * Flips the view by shrinking scaleX to 0 over 150 ms, running onEnded while the view is edge-on,
 * then growing scaleX back to 1 over another 150 ms.
 */
fun View.flipHorizontally(onEnded: () -> Unit) {
    val openAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f).setDuration(150)
    val closeAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f).setDuration(150)

    openAnimator.interpolator = DecelerateInterpolator()
    closeAnimator.interpolator = AccelerateDecelerateInterpolator()

    openAnimator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnded.invoke()
            // The closing half is started only from the opening half's end, so the two halves
            // never overlap.
            closeAnimator.start()
        }
    })

    openAnimator.start()
}

/**
 * Fades alpha from 1 to 0 in 100 ms, calls onOutEnded, then reappears through fadeTranslateIn,
 * which restarts alpha from 0.
 */
fun View.fadeOutInAnimated(onOutEnded: () -> Unit) {
    val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
    animator.duration = 100
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            onOutEnded()
            this@fadeOutInAnimated.fadeTranslateIn()
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}

    })
    animator.start()
}

/**
 * Scales the view down from 10% enlarged while alpha rises from 0.5 to full, with all three
 * animators over 300 ms.
 */
fun View.fsAnimateAppear() {
    val animatorSet = AnimatorSet().apply {
        playTogether(
                ObjectAnimator.ofFloat(this@fsAnimateAppear, View.ALPHA, 0.5f, 1f),
                ObjectAnimator.ofFloat(this@fsAnimateAppear, View.SCALE_X, 1.1f, 1f),
                ObjectAnimator.ofFloat(this@fsAnimateAppear, View.SCALE_Y, 1.1f, 1f)
        )
        duration = 300
    }

    animatorSet.start()
}

/**
 * There is no fade back in: after onOutEnded, alpha jumps straight to 1, so whatever the callback
 * changed appears at once.
 */
fun View.fadeOutIn(onOutEnded: (View) -> Unit) {
    val animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
    animator.duration = 200
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            onOutEnded(this@fadeOutIn)
            this@fadeOutIn.alpha = 1f
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}

    })
    animator.start()
}

fun View.fadeTranslateIn() {
    // The current offset is captured as the end value, so the view comes back to where it was.
    val translationY = this.translationY
    val translateAnimator = ObjectAnimator
            .ofFloat(
                    this,
                    View.TRANSLATION_Y,
                    translationY - Random.nextInt(25),
                    translationY)
            .setDuration(520)

    val fadeInOutAnimator = ObjectAnimator
            .ofFloat(this, View.ALPHA, 0.0f, 1f)
            .setDuration(200)

    val set = AnimatorSet()
    set.playTogether(translateAnimator, fadeInOutAnimator)
    set.start()
}

fun View.fadeIn(onStart: ((View) -> Unit)? = null) {
    val fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
        .setDuration(300)
    fadeIn.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
            // onStart fires as the 300 ms fade from alpha 0 begins, while the view is still
            // transparent.
            onStart?.invoke(this@fadeIn)
        }

        override fun onAnimationCancel(animator: Animator?) {}
        override fun onAnimationEnd(animator: Animator?) {}
        override fun onAnimationRepeat(animator: Animator?) {}
    })
    fadeIn.start()
}

fun View.fadeOut(onEnd: ((View) -> Unit)? = null) {
    val fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
        .setDuration(300)
    fadeOut.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {}
        override fun onAnimationCancel(animator: Animator?) {}
        override fun onAnimationEnd(animator: Animator?) {
            // onEnd receives the view once it has reached alpha 0, and alpha is left at 0.
            onEnd?.invoke(this@fadeOut)
        }

        override fun onAnimationRepeat(animator: Animator?) {}

    })
    fadeOut.start()
}

fun View.fadeTranslateUp() {
    val translateAnimator = ObjectAnimator
        .ofFloat(
            this,
            View.TRANSLATION_Y,
            this.height.toFloat() + ((this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0),
            0.0f)

    val fadeInOutAnimator = ObjectAnimator
        .ofFloat(this, View.ALPHA, 0.5f, 1f)

    val set = AnimatorSet()
    set.addListener(object : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator) {
            // visible() runs when the set begins, so showing the view coincides with the slide
            // starting.
            this@fadeTranslateUp.visible()
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    })
    set.playTogether(translateAnimator, fadeInOutAnimator)
    // The set's duration overrides both child animators, so the translate and the fade each last
    // 300 ms.
    set.duration = 300
    set.start()
}
