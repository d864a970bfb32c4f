/*
 * Describes a spread with its card positions, orientation and the screen size it was made on, and
 * converts itself into a result model.
 */
package zennetro.mytarotcardsdeck.myspread.models

import android.content.res.Resources
import java.io.Serializable
import java.util.UUID

data class MySpreadModel(
        var _id: Int?,
        var title: String,
        var description: String? = null,
        var items: List<MySpreadPlaceItem>,
        var isPortrait: Boolean = true,
        var uuid: Long = Math.abs(UUID.randomUUID().leastSignificantBits),
        val width: Int = Resources.getSystem().displayMetrics.widthPixels,
        val height: Int = Resources.getSystem().displayMetrics.heightPixels) : Serializable {
    /**
     * Passes -1 as the result id and copies _id into toSpreadId; throws if _id is null.
     */
    fun toMySpreadResult() =  MySpreadResultModel(-1, title, isPortrait,width, height, _id!!)
}
