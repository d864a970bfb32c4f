/*
 * Describes one laid-out card; its image name is "img" plus the number, e.g. img5.
 */
package zennetro.mytarotcardsdeck.main.divination

import java.io.Serializable

data class DivinationCardItem(
    val cardInt: Int,
    val posX: Float,
    val posY: Float,
    val rotation: Float) : Serializable {
    val imageRes = "img$cardInt"
}
