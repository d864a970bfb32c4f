/*
 * Base fragment that takes a layout resource and fades in and out on enter and exit.
 */
package zennetro.mytarotcardsdeck.main

import androidx.fragment.app.Fragment
import androidx.transition.Fade

open class BaseMainFragment(res: Int) : Fragment(res) {

	init {
		enterTransition = Fade()
		exitTransition = Fade()
	}
}
