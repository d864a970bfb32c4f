/*
 * Supplies an outline for ImageViews only: a rounded rectangle centred in the view and sized from
 * imageBounds; any other view returns before the outline is touched.
 */
package zennetro.mytarotcardsdeck.myspread

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

import zennetro.mytarotcardsdeck.extensions.getPx
import zennetro.mytarotcardsdeck.extensions.imageBounds

class CardBounds : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        if (view !is ImageView) return
        val bounds = view.imageBounds()
        val top = ((view.height.toFloat() - bounds.y) / 2).toInt()
        // For example, width 200 and bounds.x 100 gives 100/1.9, truncated to 52, so the rect
        // spans 52..148.
        val offset = ((view.width.toFloat() - bounds.x ) / 1.9).toInt()
        val rect = Rect(offset, top, view.width - offset, view.height - top)
        outline?.setRoundRect(rect, 5.getPx())
    }
}
