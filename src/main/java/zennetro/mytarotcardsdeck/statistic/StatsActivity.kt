/*
 * Shows tarot statistics for a chosen period: appearance counts per group and the most frequent
 * card of each group. The activity renders each StatsModel emitted by StatsViewModel.statsData
 * into count text views and six card images. Choosing a period from the spinner dialog calls one
 * of the view model's load methods. Periods other than Today and Yesterday need ads to be removed;
 * otherwise RemoveAdsDialog opens instead. The spinner title survives recreation through the saved
 * bundle, while the loaded data stays in the view model.
 */
package zennetro.mytarotcardsdeck.statistic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.datepicker.MaterialDatePicker

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.databinding.ActivityStatsLayoutBinding
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.extensions.fsAnimateAppear
import zennetro.mytarotcardsdeck.extensions.setBlankElevation
import zennetro.mytarotcardsdeck.extensions.setElevation
import zennetro.mytarotcardsdeck.extensions.setSelectableBackground
import zennetro.mytarotcardsdeck.removeads.RemoveAdsDialog
import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared

class StatsActivity : AppCompatActivity() {
    /**
     * Lazy, so the provider is queried only after the activity exists; ViewModelProviders keeps
     * the same instance across configuration changes.
     */
    private val viewModel: StatsViewModel by lazy {
        ViewModelProviders.of(this)[StatsViewModel::class.java]
    }

    private lateinit var binding: ActivityStatsLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStatsLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registered before any load call, so the first result for Today reaches the views; after
        // recreation LiveData hands the retained value to this new observer.
        viewModel.statsData.observe(this, Observer { statsModel ->
            statsModel.apply {
                setAppearCount(appearCount)
                setMostAppearCards(mostAppear)
            }
        })

        // Loads Today only on a fresh start; on recreation the retained view model already holds
        // data and only the title, stored under "title" in onSaveInstanceState, is put back.
        if (savedInstanceState == null) {
            viewModel.loadDataForToday()
        } else binding.statsSpinner.text = savedInstanceState.getString("title")

        // All six card slots start with blank elevation until setMostAppearCards gives real cards
        // their own.
        addShadow()

        binding.statsSpinner.setOnClickListener {
            val dataList = resources.getStringArray(R.array.stats_spinner_data)
            AlertDialog.Builder(this).apply {
                setItems(dataList) { _, position ->
                    // Today and Yesterday load directly; positions 2 to 5 go through loadData,
                    // which shows the remove-ads dialog unless ads are removed and sets the title
                    // only for a range it loads.
                    if (position < 2) binding.statsSpinner.text = dataList[position]
                    // Positions 2 to 5 are forwarded unchanged, so they must match both the string
                    // array order and the branches in loadData.
                    when (position) {
                        0 -> viewModel.loadDataForToday()   // Today
                        1 -> viewModel.loadDataForYesterday() // Yesterday
                        2 -> loadData(position) // Last 7 days
                        3 -> loadData(position) // Last 30 days
                        4 -> loadData(position) // Lifetime
                        5 -> loadData(position) // Choose custom Data
                    }
                }
            }.create().show()
        }

        binding.statsClose.setOnClickListener { finish() }
    }

    private fun addShadow() {
        binding.statsInclude.apply {
            statsMajorArcanaCard.setBlankElevation()
            statsMinorArcanaCard.setBlankElevation()
            statsCupsCard.setBlankElevation()
            statsSwordsCard.setBlankElevation()
            statsPentaclesCard.setBlankElevation()
            statsWandsCard.setBlankElevation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", binding.statsSpinner.text.toString())
    }

    private fun setMostAppearCards(data: MostAppearCards) = binding.statsInclude.apply {
        statsMajorArcanaCard.setImageIdentifier(data.majorArcana)
        statsMinorArcanaCard.setImageIdentifier(data.minorArcana)
        statsCupsCard.setImageIdentifier(data.cupsSuit)
        statsSwordsCard.setImageIdentifier(data.swordsSuit)
        statsPentaclesCard.setImageIdentifier(data.pentaclesSuit)
        statsWandsCard.setImageIdentifier(data.wandsSuit)
    }

    /**
     * A null or zero identifier means no card for that group, so the slot gets the blank image and
     * its click listener is removed. Otherwise the drawable is found by name, e.g. identifier 12
     * looks up "img12", and a tap opens that card's description.
     */
    private fun ImageView.setImageIdentifier(identifier: Int?) {
        if (identifier != null && identifier != 0) {
            setImageResource(resources.getIdentifier("img$identifier", "drawable", context.packageName))
            setOnClickListener {
                CardDescriptionActivity.launch(this@StatsActivity, identifier, null)
            }
            setSelectableBackground()
            setElevation()
        } else {
            setImageResource(R.drawable.blank_freestyle_card)
            setOnClickListener(null)
            setBlankElevation()
        }
        // Runs in both branches, so every refresh animates the slot, blank or not.
        fsAnimateAppear()
    }

    /**
     * Each count is shown through a string template.
     */
    private fun setAppearCount(it: AppearCardsCount) = binding.apply {
        statsMajorArcanaCount.text = "${it.majorArcana}"
        statsMinorArcanaCount.text = "${it.minorArcana}"
        statsUprightCardCount.text = "${it.upright}"
        statsReversedCardCount.text = "${it.reversed}"
        statsCupsSuitCount.text = "${it.cupsSuit}"
        statsSwordsSuitCount.text = "${it.swordsSuit}"
        statsPentaclesSuitCount.text = "${it.pentaclesSuit}"
        statsWandsSuitCount.text = "${it.wandsSuit}"
    }

    private fun loadData(position: Int) {
        // Without removed ads no period is loaded and the title keeps its previous text.
        if (!RemoveAdsShared.isAdsRemoved(this)) RemoveAdsDialog.launch(this@StatsActivity)
        else {
            // The custom range (position 5) is titled later, in the date picker callback, from the
            // chosen dates.
            if (position < 5) binding.statsSpinner.text = resources.getStringArray(R.array.stats_spinner_data)[position]
            when (position) {
                1 -> viewModel.loadDataForYesterday()   // Yesterday
                2 -> viewModel.loadDataFor7Days()       // Last 7 days
                3 -> viewModel.loadDataFor30Days()      // Last 30 days
                4 -> viewModel.loadDataForLifetime()    // Lifetime
                5 -> {                                  // Choose custom data
                    MaterialDatePicker.Builder.dateRangePicker().apply {
                        // The picker opens with today selected as both start and end.
                        setSelection(Pair(System.currentTimeMillis(), System.currentTimeMillis()))
                    }.build().apply {
                        addOnPositiveButtonClickListener {
                            // Sets the same spinner view that binding.statsSpinner refers to,
                            // using text formatted by the view model from the selected pair.
                            findViewById<AppCompatTextView>(R.id.statsSpinner).text =
                                viewModel.getCustomFormattedText(it)
                            // The pair holds the range's start and end in milliseconds; !! throws
                            // if either end is null.
                            viewModel.loadDataForTimeRange(it.first!!, it.second!!)
                        }
                    }.show(supportFragmentManager, "$position")
                }
            }
        }
    }

    companion object {
        /**
         * Starts the activity with the platform fade-in and fade-out animations.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, StatsActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    android.R.anim.fade_in, android.R.anim.fade_out
                ).toBundle()
            )
        }
    }
}
