/*
 * Runs a freestyle tarot spread screen. The user drags a blank card into a container, and each
 * drop places a card from a CardsDeck at that point with the chosen rotation. The placed
 * ImageViews are the spread itself: saving and sharing read them straight from the container. When
 * launched with a DivinationItem, the screen rebuilds those cards for the current screen size,
 * hides the drag controls, and offers only viewing and sharing. An interstitial ad is requested at
 * start and shown when the screen closes after a save or a discard.
 */
package zennetro.mytarotcardsdeck.divination

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.DragEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import zennetro.mytarotcardsdeck.CardsDeck
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AdHelper
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.ActivityFreestyleBinding
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.dialogs.TitleInputDialog
import zennetro.mytarotcardsdeck.dialogs.WarningSaveDialog
import zennetro.mytarotcardsdeck.extensions.fadeOutIn
import zennetro.mytarotcardsdeck.extensions.fadeTranslateUp
import zennetro.mytarotcardsdeck.extensions.fsAnimateAppear
import zennetro.mytarotcardsdeck.extensions.getAllChildrens
import zennetro.mytarotcardsdeck.extensions.initBack
import zennetro.mytarotcardsdeck.extensions.invisible
import zennetro.mytarotcardsdeck.extensions.onLayout
import zennetro.mytarotcardsdeck.extensions.setElevation
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.extensions.visible
import zennetro.mytarotcardsdeck.main.divination.DivinationCardItem
import zennetro.mytarotcardsdeck.main.divination.DivinationItem
import zennetro.mytarotcardsdeck.myspread.models.PositionCalculation
import zennetro.mytarotcardsdeck.other.share.ShareSpreadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DivinateActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFreestyleBinding

    /**
     * Stays null until AdHelper hands over an ad; while it is null, finishWithAd falls back to a
     * plain finish().
     */
    private var intAd: InterstitialAd? = null

    /**
     * Holds the degrees for the next card, in 45-degree steps from 0 to 315. It is shown on the
     * blank card and passed to addCard on drop.
     */
    private var rotation = 0
    /**
     * Supplies random cards, and its originalSize caps how many drops are offered. The animated
     * clear replaces it with a fresh deck.
     */
    private var deck = CardsDeck()

    /**
     * Read lazily from the launch intent. A non-null value switches the screen to view-only:
     * initSaved rebuilds it, and back just finishes.
     */
    private val savedSpread by lazy {
        intent.getSerializableExtra(ARG_DIV_ITEM) as? DivinationItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreestyleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The second lambda finishes the activity; finishWithAd only shows the ad and relies on
        // this path to close the screen.
        AdHelper.getIntAd(this, { intAd = it }, { finish() })

        // On touch down this starts a platform drag with the blank card as its shadow, using
        // startDragAndDrop on API 24+ and startDrag below. Returning true consumes every touch
        // event on the blank card.
        binding.fsBlankRune.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val dragShadowBuilder = DragShadowBuilder(v)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.startDragAndDrop(null, dragShadowBuilder, null, 0)
                } else {
                    v.startDrag(null, dragShadowBuilder, null, 0)
                }
            }
            true
        }

        supportActionBar?.initBack()

        // When a drag starts, the blank card is hidden so only the shadow moves. On drop, the new
        // card is centred on the drop point: a drop at x=300 with a blank width of 120 gives posX
        // 240. Width/2 is integer division, so a width of 121 also subtracts 60.
        binding.fsRunesContainer.setOnDragListener { _, event ->
            if (event.action == DragEvent.ACTION_DRAG_STARTED) {
                binding.fsBlankRune.invisible()
            }
            if (event.action == DragEvent.ACTION_DROP) {
                val posX = event.x - binding.fsBlankRune.width / 2
                val posY = event.y - binding.fsBlankRune.height / 2
                addCard(posX, posY, rotation.toFloat())

                binding.textviewDrag.invisible()

                // While fewer cards are placed than the deck originally held, the rotation resets
                // and the blank card comes back. Once the count reaches that size, the blank card
                // stays hidden and no more drops can start.
                if (binding.fsRunesContainer.childCount < deck.originalSize) {
                    clearRotation()
                    binding.fsBlankRune.fadeTranslateUp()
                }
            }
            true
        }

        binding.fsRotateButton.setOnClickListener {
            rotateBlankCard()
        }

        initSaved(savedSpread)
    }

    /**
     * Builds one card view. When imageRes is null, a random card is drawn from deck; rebuilt
     * spreads pass the stored id instead. The id is kept under the R.id.tagCard tag, which
     * saveSpread reads back.
     */
    fun addCard(posX: Float, posY: Float, rotation: Float = 0f, imageRes: Int? = null) {
        val image = ImageView(this)

        image.x = posX
        image.y = posY

        val cardInt = imageRes ?: deck.getRandomCard()
        image.setImageDrawable(AppClass.cardDesc.getCardForId(cardInt))
        image.rotation = rotation

        image.setTag(R.id.tagCard, cardInt)

        image.setElevation()

        // A tap opens the card description.
        image.setOnClickListener {
            CardDescriptionActivity.launch(it.context, cardInt)
        }

        // The appear animation waits for layout so it runs once the view has its size.
        image.onLayout {
            image.fsAnimateAppear()
        }

        // The size is copied from the blank card, so that card must already be laid out, or the
        // new view gets zero width and height.
        binding.fsRunesContainer.addView(image, binding.fsBlankRune.width, binding.fsBlankRune.height)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.freestyle_menu, menu)

        // A saved spread cannot be cleared or re-saved, so both actions are hidden.
        if (intent.getSerializableExtra(ARG_DIV_ITEM) != null) {
            menu?.findItem(R.id.action_clear)?.isVisible = false
            menu?.findItem(R.id.action_save)?.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_clear -> {
                clearContainer()
            }
            R.id.action_save -> {
                // Saving is refused with a toast while no card has been placed.
                when (binding.fsRunesContainer.childCount == 0) {
                    true -> {
                        val message = getString(R.string.error_no_cards)
                        toast(message)
                        return true
                    }
                    else -> {
                        saveSpread()
                    }
                }
            }
            R.id.action_share_freestyle -> {
                // Sharing likewise needs at least one card; ShareSpreadHelper works on the
                // container view.
                when (binding.fsRunesContainer.childCount == 0) {
                    true -> {
                        toast(getString(R.string.error_share_blank))
                        return true
                    }
                    false -> ShareSpreadHelper(binding.fsRunesContainer).share()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Steps by 45 degrees and wraps: 315 + 45 = 360, which becomes 0.
     */
    private fun rotateBlankCard() {
        rotation += 45
        if (rotation >= 360) {
            rotation = 0
        }
        binding.fsBlankRune.rotation = rotation.toFloat()
    }

    private fun clearRotation() {
        rotation = 0
        binding.fsBlankRune.rotation = 0f
    }

    /**
     * Only the animated path also resets the deck and shows the blank card again; the other path
     * only removes the views.
     */
    private fun clearContainer(withAnimation: Boolean = true) {
        when (withAnimation) {
            true -> {
                binding.fsRunesContainer.fadeOutIn {
                    (it as? ViewGroup)?.removeAllViews()
                    deck = CardsDeck()
                    binding.fsBlankRune.visible()
                }
            }
            else -> {
                binding.fsRunesContainer.removeAllViews()
            }
        }
    }

    private fun initSaved(spread: DivinationItem?) {
        // With no saved spread this is a new freestyle session, and nothing is rebuilt.
        spread ?: return

        supportActionBar?.title = spread.title
        // Each card's position is scaled from the size of the screen it was saved on to the
        // current orientation; the views themselves are added back on the main thread, once the
        // blank card is laid out and gives them its size.
        binding.fsBlankRune.onLayout { GlobalScope.launch(Dispatchers.IO) {
            // Each card's stored position is converted using the saved screen size and the current
            // orientation. addCard is then run on Main because it creates and adds views.
            spread.cards.forEach {
                val positionCalculation = PositionCalculation(
                    originalWidth = spread.originWidth,
                    originalHeight = spread.originHeight,
                    isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                )

                withContext(Dispatchers.Main) {
                    addCard(
                        posX = positionCalculation.getPosX(it.posX),
                        posY = positionCalculation.getPosY(it.posY),
                        rotation = it.rotation,
                        imageRes = it.cardInt
                    )
                }
            }
        } }

        // Hides the blank card, drag hint and rotate button so a saved spread cannot be extended.
        binding.fsBlankRune.invisible()
        binding.textviewDrag.invisible()
        binding.fsRotateButton.invisible()
    }

    private fun saveSpread() {
        // After the title dialog is confirmed, every child of the container becomes a
        // DivinationCardItem with its raw x, y, rotation and tagged card id. The item is stored
        // through the repository, and the screen then closes via finishWithAd.
        TitleInputDialog(this)
            .init()
            .setPositiveCallback { title ->
                val itemsList = binding.fsRunesContainer.getAllChildrens().map {
                    DivinationCardItem(
                        cardInt = it.getTag(R.id.tagCard) as Int,
                        posX = it.x,
                        posY = it.y,
                        rotation = it.rotation
                    )
                }

                val item = DivinationItem(
                    null,
                    title,
                    itemsList
                )

                AppClass.repository.saveDivination(item)

                finishWithAd()
            }.show()
    }

    override fun onBackPressed() {
        // Back closes at once when nothing is placed or a saved spread is being viewed. Otherwise
        // a dialog offers to save first or to leave without saving.
        when {
            binding.fsRunesContainer.childCount == 0 || savedSpread != null -> {
                finish()
            }
            else -> {
                WarningSaveDialog(this)
                    .setPositiveCallback {
                        saveSpread()
                    }.setNegativeCallback {
                        finishWithAd()
                    }.show()
            }
        }
    }

    private fun finishWithAd() {
        when {
            intAd != null -> {
                intAd?.show(this)
            }
            else -> finish()
        }
    }

    companion object {

        /**
         * Extra key written by launch and read by savedSpread and onCreateOptionsMenu.
         */
        private const val ARG_DIV_ITEM = "ARG_FIV_ITEM"

        /**
         * Passing no item opens an empty freestyle spread; passing one opens it in view-only mode.
         */
        fun launch(context: Context, item: DivinationItem? = null) {
            val intent = Intent(context, DivinateActivity::class.java)
            intent.putExtra(ARG_DIV_ITEM, item)
            context.startActivity(intent)
        }
    }
}
