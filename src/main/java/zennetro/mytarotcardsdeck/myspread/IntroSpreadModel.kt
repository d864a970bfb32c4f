/*
 * Holds one spread with a base64 preview image and can write it to storage; the companion reads
 * the raw bytes of the bundled intro assets. loadToDatabase stores the decoded preview and the
 * MySpreadModel under the same uuid, which links the two.
 */
package zennetro.mytarotcardsdeck.myspread

import android.content.Context
import android.content.res.Resources
import android.util.Base64

import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.db.Database
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem

import java.util.UUID

/**
 * By default, uuid is the absolute value of a random UUID's low 64 bits, and width and height are
 * the device screen size in pixels.
 */
data class IntroSpreadModel(
    var _id: Int?,
    var title: String,
    var imageData: String? = null, // BASE64 of bitmap
    var description: String? = null,
    var items: MutableList<MySpreadPlaceItem>,
    var isPortrait: Boolean = true,
    var uuid: Long = Math.abs(UUID.randomUUID().leastSignificantBits),
    val width: Int = Resources.getSystem().displayMetrics.widthPixels,
    val height: Int = Resources.getSystem().displayMetrics.heightPixels,
) {
    companion object {
        /**
         * Reads assets "1" to "11" in order; if any open fails, the exception escapes and no list
         * is returned.
         */
        fun getIntroSpreads(context: Context): MutableList<ByteArray> {
            val spreads = mutableListOf<ByteArray>()
            // Intro spreads are bundled as assets named "1" to "11"
            for (fileName in 1..11) {
                val inputStream = context.assets.open(fileName.toString())
                // use closes each stream even when reading throws.
                spreads += inputStream.use { it.readBytes() }
            }
            return spreads
        }
    }
    fun loadToDatabase(db: Database) {
        val bytes = Base64.decode(imageData, Base64.DEFAULT)
        AppClass.repository.saveMySpreadPreview(bytes, uuid)
        db.saveMySpread(
            MySpreadModel(
                null,
                title,
                description,
                items,
                isPortrait,
                uuid,
                width,
                height
            )
        )
    }
}
