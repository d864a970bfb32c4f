/*
 * Edits a custom spread. The user drags a blank card onto a container, and each drop adds a place
 * view that a popup menu can retitle or remove. When opened with a saved spread, the screen first
 * locks to the spread's orientation and rebuilds its places through PositionCalculation. The
 * rotation field holds the blank's angle, which the next place receives. isChanged records any
 * add, retitle or delete so back can ask before discarding. Saving reads the container's children
 * back into items and lets SaveSpreadDialog collect title, description and order. It then stores
 * the spread with a bitmap of the container as its preview.
 */
package zennetro.mytarotcardsdeck.myspread.create

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.DragEvent
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.MySpreadCreateBinding
import zennetro.mytarotcardsdeck.dialogs.TitleInputDialog
import zennetro.mytarotcardsdeck.dialogs.WarningSaveDialog
import zennetro.mytarotcardsdeck.divination.DragShadowBuilder
import zennetro.mytarotcardsdeck.extensions.defaultPlaceHeight
import zennetro.mytarotcardsdeck.extensions.defaultPlaceWidth
import zennetro.mytarotcardsdeck.extensions.fadeTranslateUp
import zennetro.mytarotcardsdeck.extensions.fsAnimateAppear
import zennetro.mytarotcardsdeck.extensions.getAllChildrens
import zennetro.mytarotcardsdeck.extensions.initBack
import zennetro.mytarotcardsdeck.extensions.invisible
import zennetro.mytarotcardsdeck.extensions.onLayout
import zennetro.mytarotcardsdeck.extensions.toBitmap
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.models.PositionCalculation
import zennetro.tarotdivinations.myspreads.create.CardPopupMenu

class CreateSpreadActivity : AppCompatActivity() {

    private lateinit var binding: MySpreadCreateBinding

    /**
     * Degrees in steps of 45, from 0 to 315; rotateBlank advances it and each drop resets it to 0.
     */
    private var rotation = 0
    /**
     * Never cleared, so once any place changes, back asks until the screen closes.
     */
    private var isChanged = false

    /**
     * Null for a new spread; the safe cast also gives null for a missing extra or one of another
     * type.
     */
    private val editSpread by lazy {
        intent.getSerializableExtra(ARG_SPREAD) as? MySpreadModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MySpreadCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.initBack(editSpread?.title)

        // Only ACTION_DOWN starts the drag; returning true for every event keeps the rest of the
        // gesture on the blank.
        binding.msCreateBlank.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val dragShadowBuilder = DragShadowBuilder(v)
                // startDragAndDrop exists from API 24 (N); older versions use startDrag with the
                // same arguments and no drag data.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.startDragAndDrop(null, dragShadowBuilder, null, 0)
                } else {
                    v.startDrag(null, dragShadowBuilder, null, 0)
                }
            }
            true
        }

        // Returning true for ACTION_DRAG_STARTED is what makes the container receive the later
        // drop event.
        binding.msCreateContainer.setOnDragListener { _, event ->
            if (event.action == DragEvent.ACTION_DRAG_STARTED) {
                // Hidden while the shadow is dragged; after a drop, fadeTranslateUp brings it
                // back.
                binding.msCreateBlank.invisible()
            }
            if (event.action == DragEvent.ACTION_DROP) {
                // The drop point is the centre of the place; places have the size ShowSpreadActivity
                // lays them out with, so they show where they were created.
                addPlace(event.x - defaultPlaceWidth / 2, event.y - defaultPlaceHeight / 2, rotation.toFloat())
                isChanged = true

                binding.msCreateDragText.invisible()
                // The next blank starts upright again; the new place keeps the angle passed to
                // addPlace above.
                clearRotation()
                binding.msCreateBlank.fadeTranslateUp()
            }
            true
        }

        binding.msCreateRotate.setOnClickListener {
            rotateBlank()
        }

        initEdit(editSpread)
    }

    /**
     * Creates one place at a top-left position and rotation; a null title leaves the place's text
     * empty.
     */
    private fun addPlace(posX: Float, posY: Float, rotation: Float, title: String? = null) {
        val place = TextView(this)
        place.setBackgroundResource(R.drawable.blank_freestyle_card)
        place.gravity = Gravity.CENTER
        place.x = posX
        place.y = posY
        place.rotation = rotation
        place.text = title
        // saveSpread reads the title from this tag, not from the text, so the edit callback below
        // updates both.
        place.setTag(R.id.tagDescription, title)

        place.setOnClickListener {
            CardPopupMenu(place)
                .attachOnEditClick {
                    TitleInputDialog(
                        this,
                        getString(R.string.add_title),
                        place.getTag(R.id.tagDescription) as? String,
                        isFromCard = true
                    ).setPositiveCallback {
                        place.text = it
                        place.setTag(R.id.tagDescription, it)
                        isChanged = true
                    }.show()
                }.attachOnDeleteClick {
                    // Removing the view is enough, because saveSpread rebuilds the items from the
                    // container's children.
                    binding.msCreateContainer.removeView(place)
                    isChanged = true
                }.show()
        }

        // The appear animation waits for layout, when the view has its size.
        place.onLayout {
            place.fsAnimateAppear()
        }

        // The default size becomes the layout params; the x, y and rotation set above apply on top
        // of it.
        binding.msCreateContainer.addView(place, defaultPlaceWidth.toInt(), defaultPlaceHeight.toInt())
    }

    private fun initEdit(spread: MySpreadModel?) {
        // A new spread has nothing to restore and keeps the drag hint visible.
        spread ?: return

        // Locks the screen to the orientation saved with the spread, which saveSpread later reads
        // back from the configuration.
        requestedOrientation = if (spread.isPortrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        val positionCalculation = PositionCalculation(spread.width, spread.height, spread.isPortrait)
        spread.items.forEach {
            addPlace(
                positionCalculation.getPosX(it.posX),
                positionCalculation.getPosY(it.posY),
                it.rotation.toFloat(),
                it.title
            )
        }
        // Hidden even when the saved spread has no items.
        binding.msCreateDragText.invisible()
    }

    /**
     * Steps 0, 45 and so on up to 315; the next step reaches 360 and wraps to 0.
     */
    private fun rotateBlank() {
        rotation += 45
        if (rotation >= 360) {
            rotation = 0
        }
        binding.msCreateBlank.rotation = rotation.toFloat()
    }

    private fun clearRotation() {
        rotation = 0
        binding.msCreateBlank.rotation = 0f
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.myspread_create_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_save -> saveSpread()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveSpread() {
        // An empty container stops the save with a toast, so a spread always has at least one
        // place.
        val views = binding.msCreateContainer.getAllChildrens()
        if (views.isEmpty()) {
            toast(getString(R.string.error_no_cards))
            return
        }

        val items = views.map {
            // Positions are the views' raw x and y in this screen's pixels, and rotation is cut to
            // whole degrees, e.g. 45.0f becomes 45.
            MySpreadPlaceItem(null, -1, it.getTag(R.id.tagDescription) as? String, it.x, it.y, it.rotation.toInt())
        }

        // The dialog is prefilled from the edited spread, or with nulls for a new one; orderedList
        // is the items in the order chosen there.
        SaveSpreadDialog(this, items, editSpread?.title, editSpread?.description)
            .attachOnSaveCallback { title, desc, orderedList ->
                val spread = MySpreadModel(
                    editSpread?._id,
                    title,
                    desc,
                    orderedList,
                    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                )
                // The preview is drawn from the container as it looks at save time, places
                // included.
                val preview = binding.msCreateContainer.toBitmap()

                val edited = editSpread
                if (edited == null) {
                    AppClass.repository.saveMySpread(preview, spread)
                } else {
                    // The edited spread's _id and uuid carry over into the new model, linking this
                    // update to the stored spread.
                    spread.uuid = edited.uuid
                    AppClass.repository.updateMySpread(preview, spread)
                }
                finish()
            }.show()
    }

    override fun onBackPressed() {
        if (!isChanged) {
            finish()
        } else {
            WarningSaveDialog(this)
                .setPositiveCallback {
                    // Goes through saveSpread, so with no places it only shows the toast and the
                    // screen stays open.
                    saveSpread()
                }.setNegativeCallback {
                    finish()
                }.show()
        }
    }

    companion object {
        private const val ARG_SPREAD = "ARG_SPREAD"

        fun launch(context: Context, spread: MySpreadModel? = null) {
            val intent = Intent(context, CreateSpreadActivity::class.java)
            // A null spread opens an empty editor for a new spread.
            intent.putExtra(ARG_SPREAD, spread)
            context.startActivity(intent)
        }
    }
}
