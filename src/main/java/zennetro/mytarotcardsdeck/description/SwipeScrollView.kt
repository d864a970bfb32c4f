/*
 * ScrollView subclass adding no behaviour; @JvmOverloads generates the constructors layout
 * inflation needs, passing defStyleRes as ScrollView's third argument.
 */
package zennetro.mytarotcardsdeck.description

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class SwipeScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : ScrollView(context, attrs, defStyleRes)
