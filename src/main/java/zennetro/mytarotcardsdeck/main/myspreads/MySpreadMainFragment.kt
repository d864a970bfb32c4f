/*
 * Shows the user's saved spreads in a list fed by the repository's live data, and handles taps and
 * the long-press menu. A tap opens the spread for display unless it has more items than a full
 * deck holds. A long press offers share, edit and delete. Sharing writes the preview and spread
 * fields as Base64-encoded JSON into a cache file, then sends its content URI from the main
 * thread. Scrolling hides the activity's floating button once the first row leaves full view, and
 * shows it again at the top.
 */
package zennetro.mytarotcardsdeck.main.myspreads

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import zennetro.mytarotcardsdeck.CardsDeck
import zennetro.mytarotcardsdeck.MainActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.FragmentMainMyspreadBinding
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.main.BaseMainFragment
import zennetro.mytarotcardsdeck.myspread.IntroSpreadModel
import zennetro.mytarotcardsdeck.myspread.create.CreateSpreadActivity
import zennetro.mytarotcardsdeck.myspread.show.ShowSpreadActivity
import zennetro.mytarotcardsdeck.other.InnerFileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MySpreadMainFragment : BaseMainFragment(R.layout.fragment_main_myspread) {
    lateinit var binding : FragmentMainMyspreadBinding
    /**
     * Holds the running share task, so a second share request cancels the first before starting
     * its own.
     */
    private var shareJob : Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMainMyspreadBinding.bind(view)
        val adapter = MySpreadMainFragmentAdapter()
        AppClass.repository.mySpreads.observe(viewLifecycleOwner, Observer { spreads ->
            val oldSize = adapter.itemCount
            adapter.refreshData(spreads)
            if (spreads.size > oldSize){
                binding.mainSpreadRV.smoothScrollToPosition(0)
            }
        })

        adapter.onTap = { spread ->
            if (CardsDeck().originalSize < spread.items.size){
                context?.toast(getString(R.string.error_not_enough_cards))
            }
            else{
                ShowSpreadActivity.launch(requireContext(), spread)
            }
        }
        adapter.onLongTap = { spread, cardView, preview ->
            SpreadPopupMenu(cardView)
                .setOnShareClickListener {
                    if (shareJob?.isActive == true) shareJob?.cancel()
                    shareJob = GlobalScope.launch(Dispatchers.IO) {
                        ByteArrayOutputStream().apply stream@{
                            // The PNG is written into the enclosing stream, whose bytes then
                            // become the Base64 preview text; PNG is lossless, so the quality
                            // value of 90 has no effect.
                            val preview64 = preview.toBitmap().apply { compress(Bitmap.CompressFormat.PNG, 90, this@stream) }.let {
                                Base64.encodeToString(toByteArray(), Base64.DEFAULT)
                            }
                            val introModel = IntroSpreadModel(null, spread.title, preview64, spread.description, spread.items.toMutableList(), spread.isPortrait, spread.uuid, spread.width, spread.height)
                            // The whole JSON is Base64-encoded again, so the file holds Base64
                            // text whose decoded JSON carries the Base64 preview inside it.
                            val jsonModelEncoded64 = Gson().toJson(introModel).toByteArray().let { Base64.encode(it, Base64.DEFAULT) }
                            // The name is derived from the spread id, so sharing the same spread
                            // again overwrites its earlier file.
                            val file = File(cardView.context.cacheDir, "${spread._id}_spread.tds")
                            file.writeBytes(jsonModelEncoded64)
                            // The authority must match a provider declared for the app; the
                            // resulting content URI lets the receiving app read the cache file.
                            val uri = FileProvider.getUriForFile(cardView.context, InnerFileProvider.authority, file)
                            // Starting the activity is switched back to the main thread; if the
                            // fragment has no context by then, nothing is sent.
                            GlobalScope.launch(Dispatchers.Main) {
                                context?.apply {
                                    startActivity(Intent().apply {
                                        action = Intent.ACTION_SEND
                                        putExtra(Intent.EXTRA_STREAM, uri)
                                        type = "file/*"
                                    })
                                }
                            }
                        }
                    }
                }
                .setOnEditClickListener {
                    CreateSpreadActivity.launch(cardView.context, spread)
                }
                .setOnDeleteClickListener {
                    AppClass.repository.deleteMySpread(spread)
                }
                .show()
        }
        // Kept in a local so the scroll listener can query positions.
        val llm  = LinearLayoutManager(context)
        binding.mainSpreadRV.layoutManager = llm
        binding.mainSpreadRV.adapter = adapter
        binding.mainSpreadRV.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        val mainActivity = activity as? MainActivity
        binding.mainSpreadRV.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The visibility checks avoid calling fabVisibility on every scroll event; when no
                // row is fully visible the position is -1, so neither branch runs.
                if (llm.findFirstCompletelyVisibleItemPosition() > 0 && mainActivity?.isFabVisible() == true) {
                    mainActivity.fabVisibility(false)
                } else if (llm.findFirstCompletelyVisibleItemPosition() == 0 && mainActivity?.isFabVisible() == false) {
                    mainActivity.fabVisibility(true)
                }
            }
        })
    }
}
