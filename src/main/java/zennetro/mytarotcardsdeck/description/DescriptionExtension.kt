/*
 * Extension that reports every ScrollView as unable to scroll further up, whatever its scroll
 * position.
 */
package zennetro.mytarotcardsdeck.description

import android.widget.ScrollView

fun ScrollView.canScrollTop(): Boolean {
    return false
}
