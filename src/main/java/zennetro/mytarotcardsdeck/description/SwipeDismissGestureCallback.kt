/*
 * Gesture listener that logs both motion events of each scroll and then returns the default
 * onScroll result, which is false, so scrolls are never consumed.
 */
package zennetro.mytarotcardsdeck.description

import android.view.GestureDetector
import android.view.MotionEvent
import zennetro.mytarotcardsdeck.extensions.log

class SwipeDismissGestureCallback constructor(): GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        log(e1)
        log(e2)
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

}
