/*
 * Holds one card position of a spread plus a result image id, which alone stays mutable after
 * construction.
 */
package zennetro.mytarotcardsdeck.myspread.models

data class MySpreadItemResult(val _id: Int?,
                              val toSpreadId: Int,
                              val title: String?,
                              val posX: Float,
                              val posY: Float,
                              val rotation: Int,
                              var resultImageId: Int) {

}
