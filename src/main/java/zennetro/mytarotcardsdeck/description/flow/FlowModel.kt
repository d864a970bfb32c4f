/*
 * One pager entry: the card number and an optional tab title, serializable for Intent extras.
 */
package zennetro.mytarotcardsdeck.description.flow

import java.io.Serializable

data class FlowModel(
    val cardInt: Int,
    val cardTitle: String? = null,
): Serializable
