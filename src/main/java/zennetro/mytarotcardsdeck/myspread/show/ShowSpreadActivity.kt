/*
 * Shows a custom tarot spread as blank card slots placed from a MySpreadModel. The user can deal
 * random cards from a CardsDeck into the slots one at a time or all at once, and readings open
 * once every slot holds a card. Each slot is an ImageView in msShowContainer: its tagCard holds
 * the dealt card id, or null when empty, and its tagDescription holds the place title.
 * getFlowItems reads these tags in child order, so child order is the spread's order. Bulk filling
 * and clearing run on a single-thread executor that posts each view change to the UI thread with
 * short pauses. Results can be saved to and loaded from the repository, and the first stop draws a
 * preview bitmap of the blank layout.
 */
package zennetro.mytarotcardsdeck.myspread.show

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.CardsDeck
import zennetro.mytarotcardsdeck.app.AdHelper
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.MySpreadShowBinding
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.description.flow.DescFlowActivity
import zennetro.mytarotcardsdeck.description.flow.FlowModel
import zennetro.mytarotcardsdeck.dialogs.TitleInputDialog
import zennetro.mytarotcardsdeck.extensions.defaultPlaceHeight
import zennetro.mytarotcardsdeck.extensions.defaultPlaceWidth
import zennetro.mytarotcardsdeck.extensions.fsAnimateAppear
import zennetro.mytarotcardsdeck.extensions.flipHorizontally
import zennetro.mytarotcardsdeck.extensions.getAllChildrens
import zennetro.mytarotcardsdeck.extensions.onLayout
import zennetro.mytarotcardsdeck.extensions.setBlankElevation
import zennetro.mytarotcardsdeck.extensions.setElevation
import zennetro.mytarotcardsdeck.extensions.toBitmap
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.myspread.models.MySpreadItemResult
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.models.PositionCalculation
import zennetro.mytarotcardsdeck.other.share.ShareSpreadHelper
import zennetro.tarotdivinations.myspreads.show.LoadMySpreadResultDialog
import zennetro.tarotdivinations.myspreads.show.ShowDescriptionDialog

import java.util.concurrent.Executors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShowSpreadActivity : AppCompatActivity() {

    private lateinit var binding: MySpreadShowBinding

    /**
     * Interstitial received from AdHelper; while it is non-null, back shows it instead of leaving.
     */
    private var intAd: InterstitialAd? = null

    /**
     * Set once the main button is in reading mode: when a fill is started, when a tap fills the
     * last slot, and after a load.
     */
    var isItemsFilled = false
    /**
     * Set after a saved result is loaded. Clear then rebuilds the original blank places instead of
     * flipping cards back, because the loaded views replaced them.
     */
    private var isLoadedFromSaved = false

    /**
     * Read from the launch intent. Its items, size and orientation define the places, and
     * saveSpread overwrites its title.
     */
    private lateinit var spreadItem: MySpreadModel
    /**
     * Size of every slot; the value is truncated to Int when views are added.
     */
    val itemWidth: Float = defaultPlaceWidth
    val itemHeight: Float = defaultPlaceHeight
    /**
     * Cards are drawn from this deck. Clearing replaces it, so later fills draw from a new deck.
     */
    private var deck = CardsDeck()

    /**
     * Holds a single worker thread, so fill and clear tasks queued here run in order and never
     * overlap one another.
     */
    val backgroundThread = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MySpreadShowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // The model arrives as a Serializable extra put there by launch. The places are laid out
        // before the title is taken from it.
        spreadItem = intent.getSerializableExtra(ARG_SPREAD_MODEL) as MySpreadModel
        fillSpreadPlaces()
        supportActionBar?.title = spreadItem.title

        binding.msShowButton.setOnClickListener {
            if (!isItemsFilled) {
                backgroundThread.execute {
                    fillItems()
                }
            } else {
                // A tap while the background fill still runs finds an empty slot and does nothing;
                // the reading opens once every child carries a card.
                val flowItems = getFlowItems()
                if (flowItems.all { it.cardInt != -1 }) DescFlowActivity.launchFlow(this, flowItems)
            }
            // The flag is set before the background fill finishes. A second tap at once goes to
            // the reading branch, which waits for every slot to hold a card.
            isItemsFilled = true
            changeMainButtonText(isItemsFilled)
        }

        // The first callback stores the ad that onBackPressed shows; the second ends the activity
        // through finish().
        AdHelper.getIntAd(this, { intAd = it }, { finish() })
    }

    /**
     * The button reads as the reading action when filled and as the deal action otherwise. Callers
     * pass either isItemsFilled or a literal.
     */
    fun changeMainButtonText(isFilled: Boolean) {
        binding.msShowButton.text = getString(
            if (isFilled) R.string.get_reading else R.string.button_divinate_title
        )
    }

    /**
     * Posts clearItem for each slot with a 17 ms pause between them, so the cards flip back one
     * after another. The deck is replaced while the loop iterates.
     */
    private fun clearItems() {
        backgroundThread.execute {
            val views = binding.msShowContainer.getAllChildrens()
            views.forEach { if (it is ImageView) {
                runOnUiThread {
                    clearItem(it)
                }
                deck = CardsDeck()
                Thread.sleep(17)
            }}
        }
    }

    /**
     * Deals only into slots whose tagCard is null, so cards laid by taps stay, and fillItem checks
     * the tag again on the UI thread. For example, with 2 of 5 slots already tapped, three cards
     * are dealt, 17 ms apart, which staggers their appear animations.
     */
    fun fillItems() {
        backgroundThread.execute {
            val views = binding.msShowContainer.getAllChildrens()
            views.forEach { if (it is ImageView) {
                if (it.getTag(R.id.tagCard) == null) {
                    runOnUiThread {
                        fillItem(it)
                    }
                    Thread.sleep(17)
                }
            }}
        }
    }

    /**
     * Spreads that are not portrait force landscape before the places are laid out. Items are
     * added in list order, and index i becomes the slot's start position in the reading flow.
     */
    private fun fillSpreadPlaces() {
        if (!spreadItem.isPortrait) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        spreadItem.items.forEachIndexed { i, item ->
            addPlaceItem(item, PositionCalculation(spreadItem.width, spreadItem.height, spreadItem.isPortrait), i)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Each action is checked with its own if, and every path ends in the call to super.
        if (item.itemId == android.R.id.home) onBackPressed()

        if (item.itemId == R.id.mySpreadShareAction) {
            ShareSpreadHelper(binding.msShowContainer).share()
        }

        if (item.itemId == R.id.mySpreadDescAction) {
            if (spreadItem.description != null)
                ShowDescriptionDialog(this, spreadItem.description!!).show()
            else
                toast(getString(R.string.error_my_spread_no_desc))
        }

        if (item.itemId == R.id.mySpreadSaveAction) {
            saveSpread()
        }

        if (item.itemId == R.id.mySpreadLoadAction) {
            loadSpread()
        }

        if (item.itemId == R.id.mySpreadClearAction) {

            // Loaded views carry a flow-only click handler and saved positions, so they are
            // discarded and the blank places are rebuilt from spreadItem.
            if (isLoadedFromSaved) {
                binding.msShowContainer.removeAllViews()
                fillSpreadPlaces()
                isLoadedFromSaved = false
                isItemsFilled = false
                changeMainButtonText(isItemsFilled)
            } else {
                // Otherwise the existing slots are kept and their cards flip back in place.
                changeMainButtonText(false)
                backgroundThread.execute {
                    clearItems()
                }
                isItemsFilled = false
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds one blank slot at the point PositionCalculation maps from the item's stored
     * coordinates, then wires its tap and adds it to the container.
     */
    private fun addPlaceItem(item: MySpreadPlaceItem, posCalc: PositionCalculation, itemPosition: Int) {
        val imageV = ImageView(this).apply {
            setImageResource(R.drawable.blank_freestyle_card)
            x = posCalc.getPosX(item.posX)
            y = posCalc.getPosY(item.posY)
            setBlankElevation()
        }
        imageV.scaleType = ImageView.ScaleType.FIT_CENTER
        imageV.setTag(R.id.tagDescription, item.title)

        // A tap on a dealt card opens the flow at this slot when the spread is complete, or this
        // card's own description otherwise. A tap on an empty slot deals one card; if that was the
        // last empty slot, the button switches to reading mode.
        imageV.setOnClickListener {
            if (imageV.getTag(R.id.tagCard) != null) {
                val flowItems = getFlowItems()

                if (flowItems.all { it.cardInt != -1 })
                    DescFlowActivity.launchFlow(this, flowItems, itemPosition)
                else
                    CardDescriptionActivity.launch(this, imageV.getTag(R.id.tagCard) as Int, imageV.getTag(R.id.tagDescription) as? String)
                } else {
                    fillItem(imageV)

                    if (getFlowItems().all { it.cardInt != -1 }) {
                        isItemsFilled = true
                        changeMainButtonText(isItemsFilled)
                    }
            }
        }

        imageV.rotation = item.rotation.toFloat()

        binding.msShowContainer.addView(imageV, itemWidth.toInt(), itemHeight.toInt())
    }

    /**
     * Draws a card id from deck, shows its drawable from AppClass.cardDesc and stores the id in
     * tagCard. A slot that already holds a card is left unchanged.
     */
    fun fillItem(imageV: ImageView) {
        if (imageV.getTag(R.id.tagCard) == null) {
            val cardInt = deck.getRandomCard()
            imageV.setImageDrawable(AppClass.cardDesc.getCardForId(cardInt))
            imageV.setTag(R.id.tagCard, cardInt)
            imageV.setElevation()
            imageV.fsAnimateAppear()
        }
    }

    fun clearItem(imageV: ImageView) {
        if (imageV.getTag(R.id.tagCard) != null) {
            // The tag is reset at once, so a fill right after the clear lays a card here. The
            // image is reset inside the flip callback, unless a card was laid meanwhile; the card
            // face stays visible until the flip animation reaches that point.
            imageV.setTag(R.id.tagCard, null)
            imageV.flipHorizontally {
                if (imageV.getTag(R.id.tagCard) == null) {
                    imageV.setImageResource(R.drawable.blank_freestyle_card)
                    imageV.setBlankElevation()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.myspread_show_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Saving needs every child to hold a card. The views list is captured now and read later, when
     * the title is confirmed.
     */
    private fun saveSpread() {

        val views = binding.msShowContainer.getAllChildrens()

        if (views.any { it.getTag(R.id.tagCard) == null }) {
            toast(getString(R.string.error_no_cards))
            return
        }

        TitleInputDialog(this).init().setPositiveCallback {
            spreadItem.title = it
            // Each row stores the slot's place title, its on-screen x and y, its rotation
            // truncated to Int and its card id. Loading therefore restores positions without
            // PositionCalculation.
            AppClass.repository.db.saveMySpreadResult(
                spreadItem.toMySpreadResult(),
                views.map {
                    MySpreadItemResult(
                        null,
                        -1,
                        it.getTag(R.id.tagDescription) as? String,
                        it.x,
                        it.y,
                        it.rotation.toInt(),
                        it.getTag(R.id.tagCard) as Int
                    )
                }
            )
        }.show()
    }

    private fun loadSpread() {
        // Saved results are looked up under spreadItem._id, which must be non-null here.
        LoadMySpreadResultDialog(this, spreadItem._id!!).setOnTap { mySpreadId, isPortrait ->

            if (spreadItem.isPortrait != isPortrait)
                requestedOrientation =
                    if (isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            val items = AppClass.repository.db.getMySpreadItemsResults(mySpreadId)

            loadSaved(items)
            isLoadedFromSaved = true
            isItemsFilled = true

        }.show()
    }

    /**
     * Replaces every slot with views rebuilt from saved rows on a separate thread. Each view is
     * added on the UI thread and animates once laid out. The 50 ms pause after each row means 4
     * rows have their last view posted after about 150 ms.
     */
    private fun loadSaved(savedItems: List<MySpreadItemResult>) {
        binding.msShowContainer.removeAllViews()
        changeMainButtonText(true)

        Thread {
            savedItems.forEachIndexed { i, it ->
                val imageV = ImageView(this).apply {
                    setImageDrawable(AppClass.cardDesc.getCardForId(it.resultImageId))
                    x = it.posX
                    y = it.posY
                    setElevation()
                    setTag(R.id.tagDescription, it.title)
                    setTag(R.id.tagCard, it.resultImageId)

                    // Loaded slots only open the reading flow, starting at their own index i.
                    setOnClickListener { view ->
                        if (this.getTag(R.id.tagCard) != null)
                        DescFlowActivity.launchFlow(this@ShowSpreadActivity, getFlowItems(), i)
                    }

                    rotation = it.rotation.toFloat()
                }

                runOnUiThread {
                    binding.msShowContainer.addView(imageV, itemWidth.toInt(), itemHeight.toInt())
                    imageV.onLayout {
                        imageV.fsAnimateAppear()
                    }
                }

                Thread.sleep(50)
            }
        }.start()
    }

    override fun onBackPressed() {
        if (intAd != null) intAd!!.show(this)
        else super.onBackPressed()
    }

    /**
     * Empty slots map to -1, which callers test to see whether the spread is complete. For
     * example, cards 5 and 12 plus one empty slot give [5, 12, -1], so all { it.cardInt != -1 } is
     * false.
     */
    fun getFlowItems() = binding.msShowContainer.getAllChildrens().map {
        FlowModel(it.getTag(R.id.tagCard) as? Int ?: -1, it.getTag(R.id.tagDescription) as? String)
    }

    override fun onStop() {
        // The preview is made once per spread uuid. Cards are shown blank while it is drawn, so the
        // bitmap shows only the layout.
        if (!AppClass.repository.mySpreadHasPreview(spreadItem.uuid)) {
            // The preview shows the layout with blank cards only; the shown faces come back once it
            // is drawn.
            val views = binding.msShowContainer.getAllChildrens()
            // faces is indexed like views. Children that are not ImageViews get null, and the
            // restore loop skips them.
            val faces = views.map { (it as? ImageView)?.drawable }
            views.forEach {
                if (it is ImageView) it.setImageResource(R.drawable.blank_freestyle_card)
            }

            val bitmap = binding.msShowContainer.toBitmap()
            views.forEachIndexed { i, it -> if (it is ImageView) it.setImageDrawable(faces[i]) }
            // The bitmap is already drawn, so only the save runs off the main thread.
            GlobalScope.launch(Dispatchers.Default) {
                AppClass.repository.saveMySpreadPreview(bitmap, spreadItem.uuid)
            }
        }

        super.onStop()
    }

    companion object {
        private const val ARG_SPREAD_MODEL = "ARG_SPREAD_MODEL"

        /**
         * Starts the screen with the model as a Serializable extra under ARG_SPREAD_MODEL.
         */
        fun launch(context: Context, spreadItem: MySpreadModel) {
            val intent = Intent(context, ShowSpreadActivity::class.java).also {
                it.putExtra(ARG_SPREAD_MODEL, spreadItem)
            }
            context.startActivity(intent)
        }
    }
}
