/*
 * Shows one card's name, description, image and an optional title, taking the card's integer and
 * the title from the intent that started it. launch builds that intent through getIntent and
 * starts the screen with a fade, and the overridden finish applies the matching fade when it
 * closes. The edit button opens CardEditActivity for the same card and closes this screen. Back
 * press shows intAd when one is set and otherwise finishes.
 */
package zennetro.mytarotcardsdeck.description

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.ActivityCardDescriptionBinding
import zennetro.mytarotcardsdeck.description.edit.CardEditActivity
import zennetro.mytarotcardsdeck.description.edit.CardModel
import zennetro.mytarotcardsdeck.extensions.setElevation
import zennetro.mytarotcardsdeck.extensions.visible

class CardDescriptionActivity : AppCompatActivity() {

    companion object {

        private const val ARG_CARD = "CARD_INT"
        private const val ARG_CARD_TITLE = "CARD_TITLE"

        /**
         * A null cardTitle is still put into the intent, and getCardTitle then returns null, so no
         * title is shown.
         */
        fun launch(context: Context, cardInt: Int, cardTitle: String? = null) {
            val transition =
                ActivityOptions.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)

            context.startActivity(getIntent(context, cardInt, cardTitle), transition.toBundle())
        }

        fun getIntent(context: Context, cardInt: Int, cardTitle: String? = null): Intent =
            Intent(context, CardDescriptionActivity::class.java).apply {
                putExtra(ARG_CARD, cardInt)
                putExtra(ARG_CARD_TITLE, cardTitle)
            }
    }

    private lateinit var binding: ActivityCardDescriptionBinding
    private var intAd: InterstitialAd? = null

    /**
     * Falls back to 0 when the extra is missing.
     */
    private fun getCardInt(): Int = intent.getIntExtra(ARG_CARD, 0)

    private fun getCardTitle(): String? = intent.getStringExtra(ARG_CARD_TITLE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCardDescriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read once in onCreate, so text changed elsewhere appears only after the activity is
        // created again.
        val cardModel: CardModel = AppClass.cardDesc.getCardModelByInt(getCardInt())

        binding.descCardName.setText(cardModel.name)
        binding.descDescription.setText(cardModel.description)
        // Only a non-null title makes descTitle visible; otherwise it keeps the visibility set in
        // the layout.
        getCardTitle()?.let {
            binding.descTitle.visible()
            binding.descTitle.setText(it)
        }
        binding.descImage.setImageDrawable(cardModel.cardDrawable)
        binding.descImage.setElevation()

        binding.descClose.setOnClickListener {
            onBackPressed()
        }

        binding.descEdit.setOnClickListener {
            // Finishing right after launch drops this screen from the back stack, so leaving the
            // editor does not return here.
            CardEditActivity.launch(this, getCardInt())
            finish()
        }
    }

    /**
     * The transition is set after super.finish so the exit gets the same fade used by launch.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * When an ad is set, showing it replaces finishing; that branch does not close the activity.
     */
    override fun onBackPressed() {
        if (intAd != null) {
            intAd?.show(this)
        } else {
            finish()
        }
    }


}
