/*
 * Builds a drag shadow that matches a view's on-screen rotation and scale. The shadow box is the
 * bounding box of the scaled, rotated view, and drawing centers the view inside that box.
 */
package zennetro.mytarotcardsdeck.divination

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class DragShadowBuilder(view: View) : View.DragShadowBuilder(view) {
    private var rotationRad: Double = Math.toRadians(view.rotation.toDouble())
    private val w: Int = (view.width * view.scaleX).toInt()
    private val h: Int = (view.height * view.scaleY).toInt()
    private var s: Double = abs(sin(rotationRad))
    private var c: Double = abs(cos(rotationRad))
    /**
     * This is the bounding box of a w×h rectangle after rotation. For example, w=100 and h=200 at
     * 90° give s=1 and c≈0, so width=200 and height=100.
     */
    private val width = (w * c + h * s).toInt()
    private val height = (w * s + h * c).toInt()

    override fun onDrawShadow(canvas: Canvas?) {
        canvas?.scale(view.scaleX, view.scaleY, width / 2f, height / 2f)
        canvas?.rotate(view.rotation, (width / 2).toFloat(), (height / 2).toFloat())
        // The canvas transforms apply to drawing in reverse order: the view is first centered in
        // the box, then rotated and scaled about the box's center.
        canvas?.translate(
                (width - view.width) / 2f,
                (height - view.height) / 2f
        )
        super.onDrawShadow(canvas)
    }

    override fun onProvideShadowMetrics(outShadowSize: Point?, outShadowTouchPoint: Point?) {
        outShadowSize?.x = width
        outShadowSize?.y = height
        // The touch point sits at the center of the shadow box.
        outShadowTouchPoint?.x = outShadowSize?.x!! / 2
        outShadowTouchPoint?.y = outShadowSize?.y!! / 2

        log()
    }

    private fun log() {
    }
}
