/*
 * Describes a spread result; width and height default to the current display size at construction,
 * and toSpreadId defaults to -1.
 */
package zennetro.mytarotcardsdeck.myspread.models

import android.content.res.Resources

data class MySpreadResultModel(var id: Int,
                               var title: String,
                               var isPortrait: Boolean,
                               val width: Int = Resources.getSystem().displayMetrics.widthPixels,
                               val height: Int = Resources.getSystem().displayMetrics.heightPixels,
                               val toSpreadId: Int = -1)
