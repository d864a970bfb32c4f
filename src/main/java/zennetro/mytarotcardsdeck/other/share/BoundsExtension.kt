/*
 * Derives float width and height for Rect: left plus right, and absolute top plus absolute bottom.
 */
package zennetro.mytarotcardsdeck.other.share

import android.graphics.Rect
import kotlin.math.abs

val Rect.width get() = left.toFloat() + right
val Rect.height get() = abs(top) + abs(bottom.toFloat())
