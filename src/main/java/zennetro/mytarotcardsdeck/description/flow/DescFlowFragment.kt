/*
 * Shows one pager page: a card's name, image and description. getInstance stores the card number
 * in the arguments bundle. onViewCreated reads it back through cardInt, looks the card model up in
 * AppClass.cardDesc and fills the three views.
 */
package zennetro.mytarotcardsdeck.description.flow

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.FragmentFlowDescBinding

class DescFlowFragment : Fragment(R.layout.fragment_flow_desc) {

    private var binding: FragmentFlowDescBinding? = null

    /**
     * Throws if the fragment has no arguments. It falls back to 0 if the key is missing.
     */
    private val cardInt get() = arguments!!.getInt(ARG_CARD_INT, 0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFlowDescBinding.bind(view)
        val cardModel = AppClass.cardDesc.getCardModelByInt(cardInt)
        binding?.descCardName?.text = cardModel.name
        binding?.descImage?.setImageDrawable(cardModel.cardDrawable)
        binding?.descDescription?.text = cardModel.description
    }

    companion object {
        private const val ARG_CARD_INT = "ARG_CARD_INT"

        /**
         * Keeping the card number in arguments lets it survive the fragment being recreated.
         */
        fun getInstance(cardInt: Int): DescFlowFragment {
            return DescFlowFragment().apply {
                arguments = bundleOf(ARG_CARD_INT to cardInt)
            }
        }
    }
}
