/*
 * Edits one card's description and picture. The card id comes from the launch intent, and the
 * screen opens showing the card's current text and image. Tapping the image offers two choices:
 * pick an image through the system picker, or reset to the bundled drawable. pickedUri and isReset
 * hold the pending picture change, and they are kept only in memory until save. Back and the home
 * arrow compare that state and the text with the loaded model. With nothing changed the screen
 * closes; otherwise it asks whether to save. Save writes the description and any picked image,
 * then deletes the stored image after a reset.
 */
package zennetro.mytarotcardsdeck.description.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.ActivityCardEditBinding
import zennetro.mytarotcardsdeck.dialogs.CardEditDialog
import zennetro.mytarotcardsdeck.dialogs.WarningSaveDialog
import zennetro.mytarotcardsdeck.extensions.initBack
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CardEditActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCardEditBinding
    /**
     * Request code that matches the picker's result in onActivityResult to the request made here.
     */
    private val requestCodeImage = 778

    /**
     * Read from the intent on each access; a missing extra gives 0.
     */
    private val cardId get() = intent.getIntExtra(ARG_CARD_ID, 0)
    /**
     * Loaded once, so the unsaved-changes check in onBackPressed compares against the description
     * as it was when the screen opened.
     */
    private val cardModel by lazy { AppClass.cardDesc.getCardModelByInt(cardId) }

    // A picked image and a reset exclude each other; whichever came last is kept.
    private var pickedUri: Uri? = null
    private var isReset = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.initBack(cardModel.name)

        binding.ceaImage.setImageDrawable(cardModel.cardDrawable)
        binding.ceaText.setText(cardModel.description)

        binding.ceaImage.setOnClickListener {
            CardEditDialog(this)
                .onChooseImageTap {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    startActivityForResult(intent, requestCodeImage)
                }.onResetTap {
                    // Setting isReset makes save delete the stored image, and makes back treat the
                    // screen as changed.
                    pickedUri = null
                    isReset = true
                    showBundledImage()
                }.show()
        }
    }

    private fun showPickedImage(uri: Uri) {
        pickedUri = uri
        isReset = false
        binding.ceaImage.setImageURI(uri)
    }

    /**
     * Looks the bundled drawable up by name, img plus the card id; for example, card 5 uses img5.
     * Only the preview changes here; the stored file is removed on save.
     */
    private fun showBundledImage() {
        binding.ceaImage.setImageDrawable(
            ContextCompat.getDrawable(this, resources.getIdentifier("img$cardId", "drawable", packageName))
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result carries no URI and is ignored, so the earlier choice stays.
        val uri = data?.data ?: return
        if (requestCode == requestCodeImage && resultCode == Activity.RESULT_OK) showPickedImage(uri)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The screen closes only once the description and picture are written, so the screen below
     * reads the saved card.
     */
    private fun save() {
        // The text is read before the coroutine starts, so later typing does not reach this save.
        val text = binding.ceaText.text.toString()
        MainScope().launch {
            // Each join waits for its repository job, so the reset delete starts only after the
            // description save has ended.
            AppClass.repository.saveCardDescription(cardId, text, pickedUri).join()
            if (isReset) AppClass.repository.deleteCardImage(cardId).join()
            finish()
        }
    }

    override fun onBackPressed() {
        // Unchanged means no picked image, no reset and text equal to the loaded description; only
        // then does back close without asking.
        if (pickedUri == null && !isReset && binding.ceaText.text.toString() == cardModel.description) {
            finish()
        } else {
            // Positive saves and closes once the writes finish; negative drops every edit and
            // closes at once.
            WarningSaveDialog(this)
                .setPositiveCallback { save() }
                .setNegativeCallback { finish() }
                .show()
        }
    }

    companion object {
        private const val ARG_CARD_ID = "ARG_CARD_ID"

        /**
         * The card id reaches the screen only through the ARG_CARD_ID extra; other callers must
         * set it the same way.
         */
        fun launch(context: Context, cardId: Int) {
            val intent = Intent(context, CardEditActivity::class.java)
            intent.putExtra(ARG_CARD_ID, cardId)
            context.startActivity(intent)
        }
    }
}
