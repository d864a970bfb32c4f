/*
 * Robolectric tests of ShowSpreadActivity on a stored three-place spread. They cover drawing cards
 * with the main button or slot by slot, opening a reading or a single card, and the description,
 * share, save, clear and load actions. They also check that stopping the activity writes the
 * preview without changing the card faces. layStoredSpread stores the spread and starts the
 * activity with it. slots reads the views placed in msShowContainer. cards reads the card id each
 * slot keeps under tagCard, and null means no card has been drawn there. One step holds
 * Choreographer frames back so that a clear and a redraw overlap flips that are still running.
 */
package zennetro.mytarotcardsdeck.myspread

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import zennetro.mytarotcardsdeck.AppHost
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.description.CardDescriptionActivity
import zennetro.mytarotcardsdeck.description.flow.DescFlowActivity
import zennetro.mytarotcardsdeck.freshApp
import zennetro.mytarotcardsdeck.idle
import zennetro.mytarotcardsdeck.idleUntil
import zennetro.mytarotcardsdeck.latestDialog
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadPlaceItem
import zennetro.mytarotcardsdeck.myspread.show.ShowSpreadActivity
import zennetro.mytarotcardsdeck.sharedStream
import zennetro.mytarotcardsdeck.storedSpread
import zennetro.tarotdivinations.myspreads.show.LoadMySpreadResultDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShowSpreadTest {

    @Before
    fun setUp() = freshApp()

    /**
     * The places are Past, Now and Next at x 10, 90 and 170, with the middle one turned 90
     * degrees. The description argument lets one test cover a spread with a description and one
     * without.
     */
    private fun layStoredSpread(description: String?): ActivityController<ShowSpreadActivity> {
        val places = listOf(MySpreadPlaceItem(null, -1, "Past", 10f, 20f, 0),
            MySpreadPlaceItem(null, -1, "Now", 90f, 20f, 90), MySpreadPlaceItem(null, -1, "Next", 170f, 20f, 0))
        val spread = storedSpread(MySpreadModel(null, "Three", description, places))
        val intent = Intent(RuntimeEnvironment.getApplication(), ShowSpreadActivity::class.java).putExtra("ARG_SPREAD_MODEL", spread)
        return Robolectric.buildActivity(ShowSpreadActivity::class.java, intent).setup()
    }

    /**
     * Children are read in container order, which is the order of the places, so index i is place
     * i.
     */
    private fun ShowSpreadActivity.slots() = findViewById<FrameLayout>(R.id.msShowContainer).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
    private fun ShowSpreadActivity.cards() = slots().map { it.getTag(R.id.tagCard) as Int? }

    @Test
    fun drawAllReadSaveClearLoadAndPreviewOnStop() {
        val controller = layStoredSpread("Three cards in a row")
        val activity = controller.get()
        val button = activity.findViewById<TextView>(R.id.msShowButton)
        // On the test screen the slots keep the stored x values and rotation unchanged.
        assertEquals(listOf(10f, 90f, 170f), activity.slots().map { it.x })
        assertEquals(90f, activity.slots()[1].rotation)

        // After two presses every slot must hold a card, and the set size of 3 rules out a card
        // being drawn twice.
        button.performClick()
        button.performClick()
        idleUntil("all cards drawn") { activity.cards().all { it != null } }
        val drawn = activity.cards()
        assertEquals(3, drawn.toSet().size)
        assertEquals(activity.getString(R.string.get_reading), button.text.toString())

        // With all cards down, the button starts DescFlowActivity. Building that activity from the
        // same Intent checks three pages, tabs titled in place order, and the first page naming
        // drawn[0].
        button.performClick()
        val reading = shadowOf(activity).nextStartedActivity
        assertEquals(DescFlowActivity::class.java.name, reading.component?.className)
        val flow = Robolectric.buildActivity(DescFlowActivity::class.java, reading).setup().get()
        idle()
        assertEquals(3, flow.findViewById<ViewPager2>(R.id.flowPager).adapter!!.itemCount)
        val tabs = flow.findViewById<TabLayout>(R.id.flowTabLayout)
        assertEquals(listOf("Past", "Now", "Next"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(AppClass.cardDesc.getCardModelByInt(drawn[0]!!).name, flow.findViewById<TextView>(R.id.descCardName).text.toString())

        shadowOf(activity).clickMenuItem(R.id.mySpreadDescAction)
        assertEquals("Three cards in a row", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())

        // The name Monday entered here is what the load dialog must list later.
        shadowOf(activity).clickMenuItem(R.id.mySpreadSaveAction)
        latestDialog().findViewById<EditText>(R.id.dialogSaveInput)!!.setText("Monday")
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // Clear, then draw again at once: frames and posts run as on a device, while the flips
        // (150 ms a half) are still under way when the fill looks at the slots.
        val frameDelay = ShadowChoreographer.getFrameDelay()
        // Paused frames with a 1 ms delay advance only as the looper is stepped. Thirty 1 ms
        // steps, each followed by 10 ms of real sleep, stay well short of one 150 ms half-flip.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        shadowOf(activity).clickMenuItem(R.id.mySpreadClearAction)
        button.performClick()
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)); Thread.sleep(10) }
        // Frame settings go back to their earlier values so the waits below run at normal speed.
        ShadowChoreographer.setPaused(false)
        ShadowChoreographer.setFrameDelay(frameDelay)
        // scaleX back at 1 on every slot means no flip was left half-turned by the overlap.
        idleUntil("drawn again") { activity.cards().all { it != null } && activity.slots().all { it.scaleX == 1f } }

        shadowOf(activity).clickMenuItem(R.id.mySpreadClearAction)
        idleUntil("cleared") { activity.cards().all { it == null } }
        // Clearing also resets the button text to button_divinate_title.
        assertEquals(activity.getString(R.string.button_divinate_title), button.text.toString())

        shadowOf(activity).clickMenuItem(R.id.mySpreadLoadAction)
        val results = latestDialog().findViewById<RecyclerView>(R.id.loadSpreadRecycler)!!
        idleUntil("saved result listed") { results.findViewHolderForAdapterPosition(0) != null }
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Monday", row.findViewById<TextView>(R.id.loadSpreadItemText).text.toString())
        row.performClick()
        // Loading the saved result must bring back the same three cards in the same slots and
        // positions as when it was saved.
        idleUntil("result loaded") { activity.slots().size == 3 && activity.cards().all { it != null } }
        assertEquals(drawn, activity.cards())
        assertEquals(listOf(10f, 90f, 170f), activity.slots().map { it.x })

        // The faces are captured before pause and stop so the check can show that writing the
        // preview leaves every slot's drawable as it was.
        val faces = activity.slots().map { (it as ImageView).drawable }
        controller.pause().stop()
        assertEquals(faces, activity.slots().map { (it as ImageView).drawable })
        idleUntil("preview") { AppClass.repository.mySpreadHasPreview(activity.intent.let { (it.getSerializableExtra("ARG_SPREAD_MODEL") as MySpreadModel).uuid }) }
    }

    /**
     * The spread has no description. Cards are drawn one slot at a time, and the test also checks
     * sharing and deleting a saved result.
     */
    @Test
    fun drawOneShareDescribeAndDeleteAResult() {
        AppHost.startProviders()
        val activity = layStoredSpread(null).get()
        // Tapping a face-down slot draws only that slot.
        activity.slots()[1].performClick()
        assertEquals(listOf(false, true, false), activity.cards().map { it != null })
        // A second tap on a drawn slot opens that card's CardDescriptionActivity while the spread
        // is still incomplete.
        activity.slots()[1].performClick()
        val one = shadowOf(activity).nextStartedActivity
        assertEquals(CardDescriptionActivity::class.java.name, one.component?.className)

        activity.slots()[0].performClick()
        activity.slots()[2].performClick()
        assertEquals(activity.getString(R.string.get_reading), activity.findViewById<TextView>(R.id.msShowButton).text.toString())
        // Once every slot is drawn, a tap opens DescFlowActivity at that slot's index, which is 2
        // for the last slot.
        activity.slots()[2].performClick()
        val reading = shadowOf(activity).nextStartedActivity
        assertEquals(DescFlowActivity::class.java.name, reading.component?.className)
        assertEquals(2, reading.getIntExtra("ARG_FLOW_POSITION", -1))

        shadowOf(activity).clickMenuItem(R.id.mySpreadDescAction)
        // With a null description the menu shows the error_my_spread_no_desc toast instead of a
        // dialog.
        assertEquals(activity.getString(R.string.error_my_spread_no_desc), ShadowToast.getTextOfLatestToast())

        shadowOf(activity).clickMenuItem(R.id.mySpreadShareAction)
        assertTrue(activity.contentResolver.openInputStream(sharedStream(activity))!!.readBytes().isNotEmpty())

        shadowOf(activity).clickMenuItem(R.id.mySpreadSaveAction)
        // Saving without typing a name still stores one result.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val spreadId = (activity.intent.getSerializableExtra("ARG_SPREAD_MODEL") as MySpreadModel)._id!!
        assertEquals(1, AppClass.repository.db.getMySpreadsResults(spreadId).size)
        shadowOf(activity).clickMenuItem(R.id.mySpreadLoadAction)
        val results = latestDialog().findViewById<RecyclerView>(R.id.loadSpreadRecycler)!!
        idleUntil("saved result listed") { results.findViewHolderForAdapterPosition(0) != null }
        // A long press deletes the result at once, since the adapter count and the database are
        // checked without waiting.
        results.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        assertEquals(0, results.adapter!!.itemCount)
        assertTrue(AppClass.repository.db.getMySpreadsResults(spreadId).isEmpty())

        // Showing the same dialog instance again after it was dismissed must leave it showing.
        LoadMySpreadResultDialog(activity, spreadId).apply { show(); latestDialog().dismiss(); show() }
        assertTrue(latestDialog().isShowing)
    }
}
