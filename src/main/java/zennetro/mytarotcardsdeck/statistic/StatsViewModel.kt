/*
 * Loads card-appearance statistics for a chosen period and publishes them as one StatsModel
 * through statsData. Each public loadDataFor method turns its period into epoch-millisecond
 * bounds. It uses getTimeMinus for midnight starts and Calendar hour settings for day ends, then
 * hands the bounds to loadDataFrom (no upper bound) or loadDataFromTo (bounded). Both share
 * loadJob: the earlier job is cancelled, and a new coroutine on the IO dispatcher runs seventeen
 * repository queries and posts the result. getCustomFormattedText separately turns a pair of
 * millisecond dates into a short label.
 */
package zennetro.mytarotcardsdeck.statistic

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StatsViewModel : ViewModel() {

	private val repository = StatsRepository()

	private val _statsData = MutableLiveData<StatsModel>()
	val statsData: LiveData<StatsModel> get() = _statsData

	/**
	 * Holds the running load so the next request can cancel it; it is null until the first load
	 * starts.
	 */
	private var loadJob: Job? = null

	fun loadDataFor7Days() = loadDataFrom(getTimeMinus(7))

	fun loadDataForYesterday() {
		// from is midnight yesterday; setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over
		// to hour 0 of the next day, so the range ends at today's midnight.
		val from = getTimeMinus(1)
		val to = Calendar.getInstance().apply {
			timeInMillis = from
			set(Calendar.HOUR_OF_DAY, 24)
		}
		loadDataFromTo(from, to.timeInMillis)
	}

	fun loadDataFor30Days() = loadDataFrom(getTimeMinus(30))

	/**
	 * 0L is the epoch start, so every recorded appearance up to now is counted.
	 */
	fun loadDataForLifetime() = loadDataFrom(0L)

	/**
	 * With 0 the start is today's midnight, and no upper bound is passed.
	 */
	fun loadDataForToday() = loadDataFrom(getTimeMinus(0))

	/**
	 * Widens a picked range to whole days: from is moved to hour 0 of its day and to is moved to
	 * hour 24, which rolls over to hour 0 of the following day, so the last picked day is
	 * included.
	 */
	fun loadDataForTimeRange(from: Long, to: Long) {
		val adjustedFrom = Calendar.getInstance().apply {
			timeInMillis = from
			set(Calendar.HOUR_OF_DAY, 0)
		}.timeInMillis
		val adjustedTo = Calendar.getInstance().apply {
			timeInMillis = to
			set(Calendar.HOUR_OF_DAY, 24)
		}.timeInMillis
		loadDataFromTo(adjustedFrom, adjustedTo)
	}

	/**
	 * Days are counted back from now, then the time is reset to midnight. For example, 7 means hour 0 of
	 * the day a week ago. With 0 the date stays today.
	 */
	private fun getTimeMinus(days: Int): Long {
		val calendar = Calendar.getInstance()
		if (days != 0) calendar.add(Calendar.DAY_OF_YEAR, -days)
		calendar.set(Calendar.HOUR_OF_DAY, 0)
		calendar.set(Calendar.MINUTE, 0)
		calendar.set(Calendar.SECOND, 0)
		calendar.set(Calendar.MILLISECOND, 0)
		return calendar.timeInMillis
	}

	private fun loadDataFrom(from: Long) {
		loadJob?.cancel()
		// postValue is used instead of setValue because this block runs on the IO dispatcher, not
		// the main thread; if several posts arrive before the main thread handles them, only the
		// last is delivered.
		loadJob = viewModelScope.launch(Dispatchers.IO) {
			val mostAppearCards = MostAppearCards(
				overallCard = repository.getOverallCard(from),
				majorArcana = repository.getMostMajorCard(from),
				minorArcana = repository.getMostMinorCard(from),
				upright = repository.getMostUprightCard(from),
				reversed = repository.getMostReversedCard(from),
				cupsSuit = repository.getMostCupsCard(from),
				swordsSuit = repository.getMostSwordsCard(from),
				pentaclesSuit = repository.getMostPentaclesCard(from),
				wandsSuit = repository.getMostWandsCard(from)
			)
			val appearCardsCount = AppearCardsCount(
				majorArcana = repository.getMajorCardsAppear(from),
				minorArcana = repository.getMinorCardsAppear(from),
				upright = repository.getUprightCardsAppear(from),
				reversed = repository.getReversedCardsAppear(from),
				cupsSuit = repository.getCupsCardsAppear(from),
				swordsSuit = repository.getSwordsCardsAppear(from),
				pentaclesSuit = repository.getPentaclesCardsAppear(from),
				wandsSuit = repository.getWandsCardsAppear(from)
			)
			_statsData.postValue(
				StatsModel(
					mostAppear = mostAppearCards,
					appearCount = appearCardsCount
				)
			)
		}
	}

	/**
	 * Runs the same seventeen queries as loadDataFrom, with the to bound passed to each repository
	 * call.
	 */
	private fun loadDataFromTo(from: Long, to: Long) {
		loadJob?.cancel()
		loadJob = viewModelScope.launch(Dispatchers.IO) {
			val mostAppearCards = MostAppearCards(
				overallCard = repository.getOverallCard(from, to),
				majorArcana = repository.getMostMajorCard(from, to),
				minorArcana = repository.getMostMinorCard(from, to),
				upright = repository.getMostUprightCard(from, to),
				reversed = repository.getMostReversedCard(from, to),
				cupsSuit = repository.getMostCupsCard(from, to),
				swordsSuit = repository.getMostSwordsCard(from, to),
				pentaclesSuit = repository.getMostPentaclesCard(from, to),
				wandsSuit = repository.getMostWandsCard(from, to)
			)
			val appearCardsCount = AppearCardsCount(
				majorArcana = repository.getMajorCardsAppear(from, to),
				minorArcana = repository.getMinorCardsAppear(from, to),
				upright = repository.getUprightCardsAppear(from, to),
				reversed = repository.getReversedCardsAppear(from, to),
				cupsSuit = repository.getCupsCardsAppear(from, to),
				swordsSuit = repository.getSwordsCardsAppear(from, to),
				pentaclesSuit = repository.getPentaclesCardsAppear(from, to),
				wandsSuit = repository.getWandsCardsAppear(from, to)
			)
			_statsData.postValue(
				StatsModel(
					mostAppear = mostAppearCards,
					appearCount = appearCardsCount
				)
			)
		}
	}

	fun getCustomFormattedText(datePair: Pair<Long, Long>): String {
		val pattern = when {
			// Locale.US puts the month first, so month 3 day 14 gives 03.14; every other locale
			// gives 14.03.
			Locale.getDefault() == Locale.US -> "MM.dd" //if user use US format
			else -> "dd.MM" //for all other locales put the day first
		}
		val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
		// Both ends of the pair must be non-null; !! throws a NullPointerException otherwise.
		val startDate = simpleDateFormat.format(Date(datePair.first!!))
		val endDate = simpleDateFormat.format(Date(datePair.second!!))
		return "$startDate - $endDate"
	}
}
