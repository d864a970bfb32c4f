/*
 * Rescales positions saved on an originalWidth by originalHeight screen to the current display,
 * returning them unchanged when both sizes match.
 */
package zennetro.mytarotcardsdeck.myspread.models

import android.content.res.Resources

data class PositionCalculation(val originalWidth: Int, val originalHeight: Int, val isPortrait: Boolean) {

    val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
    val deviceWidth = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Portrait X uses the width ratio, otherwise the height ratio; e.g. 100 saved at width 1080,
     * shown 720 wide, gives about 66.7.
     */
    fun getPosX(posX: Float) =
        if (originalWidth == deviceWidth && originalHeight == deviceHeight) posX
        else if (isPortrait) posX * (deviceWidth.toFloat() / originalWidth) else posX * (deviceHeight.toFloat() / originalHeight)

    fun getPosY(posY: Float) =
        if (originalWidth == deviceWidth && originalHeight == deviceHeight) posY
        else if (isPortrait) posY * (deviceHeight.toFloat() / originalHeight) else posY * (deviceWidth.toFloat() / originalWidth)


}
