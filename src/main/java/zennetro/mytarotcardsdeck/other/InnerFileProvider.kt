/*
 * Subclasses FileProvider and holds the authority string that share intents pass to getUriForFile.
 */
package zennetro.mytarotcardsdeck.other

import androidx.core.content.FileProvider

class InnerFileProvider : FileProvider() {
    companion object {
        val authority = "zennetro.mytarotcardsdeck.other.InnerFileProvider"
    }
}
