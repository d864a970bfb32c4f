/*
 * Feeds touch events to a GestureDetector backed by SwipeDismissGestureCallback, so each scroll
 * gesture gets logged. onGesture discards the detector's result, so callers cannot tell whether an
 * event was handled.
 */
package zennetro.mytarotcardsdeck.description

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class SwipeDismissHelper(context: Context) {

    private val gestureCallback: SwipeDismissGestureCallback = SwipeDismissGestureCallback()
    private val gestureDetector: GestureDetector = GestureDetector(context, gestureCallback)

    fun onGesture(me: MotionEvent) {
        gestureDetector.onTouchEvent(me)
    }

}
