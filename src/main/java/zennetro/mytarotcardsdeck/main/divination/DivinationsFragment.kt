/*
 * Shows the list of saved readings, kept current by observing the repository's LiveData while the
 * view exists. Tapping a row opens DivinateActivity with that reading, and a long press offers
 * deletion straight through the database. Scrolling hides the host activity's floating button once
 * the first row is not fully visible, and shows it again back at the top.
 */
package zennetro.mytarotcardsdeck.main.divination

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.FragmentMainDivinationsBinding
import zennetro.mytarotcardsdeck.divination.DivinateActivity
import zennetro.mytarotcardsdeck.main.BaseMainFragment

class DivinationsFragment : BaseMainFragment(R.layout.fragment_main_divinations) {

    private var binding: FragmentMainDivinationsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentMainDivinationsBinding.bind(view)
        val divAdapter = DivinationsAdapter()

        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        AppClass.repository.divinations.observe(viewLifecycleOwner, Observer { items ->
            divAdapter.swapData(items)
        })

        divAdapter.onTap = { divinationItem ->
            DivinateActivity.launch(requireContext(), divinationItem)
        }

        divAdapter.onLongTap = { view, divinationItem ->
            DivinationItemPopup(view).setOnDeleteClick {
                // A null id throws from !! before the delete is called.
                AppClass.repository.db.deleteDivination(divinationItem.id!!)
            }.show()
        }

        val llm = LinearLayoutManager(context)
        binding!!.mainDivRV.layoutManager = llm
        binding!!.mainDivRV.adapter = divAdapter
        binding!!.mainDivRV.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Null when hosted by another activity, in which case the scroll listener changes nothing.
        val activity = (activity as? MainActivity)
        binding!!.mainDivRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // A fully visible first row (position 0) means the list is at the top. The value
                // -1, meaning no row is fully visible, matches neither branch and leaves the
                // button unchanged. Checking isFabVisible first stops the button from being
                // toggled again on every scroll event.
                if (llm.findFirstCompletelyVisibleItemPosition() > 0 &&
                    activity?.isFabVisible() == true) {
                    activity.fabVisibility(false)
                    return
                }

                if (llm.findFirstCompletelyVisibleItemPosition() == 0 &&
                    activity?.isFabVisible() == false) {
                    activity.fabVisibility(true)
                }
            }
        })

    }
}
