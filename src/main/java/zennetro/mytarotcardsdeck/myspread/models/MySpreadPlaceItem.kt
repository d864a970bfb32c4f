/*
 * Holds one card position in a spread: coordinates, rotation and owning spread id; Serializable so
 * MySpreadModel can carry it.
 */
package zennetro.mytarotcardsdeck.myspread.models

import java.io.Serializable

data class MySpreadPlaceItem(val _id: Int?,
                             val toSpreadId: Int,
                             val title: String?,
                             val posX: Float,
                             val posY: Float,
                             val rotation: Int): Serializable {

}
