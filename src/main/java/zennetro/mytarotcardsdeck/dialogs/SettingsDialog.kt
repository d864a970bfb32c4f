/*
 * Builds a settings dialog whose switches mirror stored preferences and whose rows open other
 * screens. The constructor inflates the view, creates the AlertDialog, loads each switch state and
 * then attaches the listeners; nothing appears until show is called. Two switches are stored
 * inverted. Small buttons is checked when the main buttons are not expanded. Remove watermark is
 * checked when the watermark is disabled, and turning it on is allowed only once ads are removed.
 */
package zennetro.mytarotcardsdeck.dialogs

import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.DialogSettingsDialogBinding
import zennetro.mytarotcardsdeck.description.edit.CardsActivity
import zennetro.mytarotcardsdeck.myspread.IntroMySpreadsHelper
import zennetro.mytarotcardsdeck.removeads.RemoveAdsDialog
import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared
import zennetro.mytarotcardsdeck.statistic.StatsActivity

/**
 * Every switch stores its preference as soon as it changes; the rows close the dialog and open
 * their screen.
 */
class SettingsDialog(activity: AppCompatActivity) {
    private val binding = DialogSettingsDialogBinding.inflate(LayoutInflater.from(activity))
    private val alertDialog: AlertDialog = MaterialAlertDialogBuilder(activity)
        .setView(binding.root)
        .setPositiveButton(R.string.done, null)
        .create()

    init {
        val prefs = AppClass.prefs
        with(binding) {
            // The states are set before the listeners, so opening the dialog writes nothing.
            sOnlyMajorSwitch.isChecked = prefs.isOnlyMajorArcana
            sWithoutReversedSwitch.isChecked = prefs.isWithoutReversed
            sSmallButtons.isChecked = !prefs.isMainButtonsExpanded
            sRemoveWatermark.isChecked = !prefs.getWatermarkStatus()

            sOnlyMajorSwitch.setOnCheckedChangeListener { _, isChecked -> prefs.isOnlyMajorArcana = isChecked }
            sWithoutReversedSwitch.setOnCheckedChangeListener { _, isChecked -> prefs.isWithoutReversed = isChecked }
            // Inverted both ways: checking Small buttons stores expanded as false, and unchecking
            // stores true.
            sSmallButtons.setOnCheckedChangeListener { _, isChecked -> prefs.setMainButtonsExpandedStatus(!isChecked) }
            sRemoveWatermark.setOnCheckedChangeListener { _, isChecked ->
                // Sharing without the watermark is a remove-ads perk: the switch goes back off and
                // the offer opens; unchecking fires this listener again with false.
                if (isChecked && !RemoveAdsShared.isAdsRemoved(activity)) {
                    sRemoveWatermark.isChecked = false
                    RemoveAdsDialog.launch(activity)
                    return@setOnCheckedChangeListener
                }
                // Reached when unchecking, and when checking once ads are removed; checked stores
                // the watermark as disabled.
                prefs.setWatermarkEnabled(!isChecked)
            }

            sRemoveAds.setOnClickListener {
                // Each row dismisses the dialog before opening its screen, so the dialog is gone
                // when the user comes back.
                alertDialog.dismiss()
                RemoveAdsDialog.launch(activity)
            }
            sStatistic.setOnClickListener {
                alertDialog.dismiss()
                StatsActivity.launch(activity)
            }
            sEditDesc.setOnClickListener {
                alertDialog.dismiss()
                CardsActivity.launch(activity)
            }
            sEditSpreads.setOnClickListener {
                alertDialog.dismiss()
                // Only constructed; the object is not kept, so whatever it does happens from its
                // constructor.
                IntroMySpreadsHelper(activity, isAutoLaunch = false)
            }
        }
    }

    fun show() {
        alertDialog.show()
    }
}
