/*
 * Hosts three tabs (divinations, my spreads, daily cards) as fragments that share one container
 * and are switched by showing and hiding them, along with top-bar icons and an extended action
 * button whose action and label follow the selected tab. Almost every tab change goes through
 * navigate(), which the bottom-navigation listeners, the first start and the saved-state restore
 * all call. It adds any missing fragments, shows the chosen one and hides the other visible one,
 * sets the top-bar icons, then rebinds and animates the button through initFab. The selected tab
 * id is saved under "dest" and replayed when the activity is recreated. The "more" menu starts a
 * file picker, and onActivityResult reads the picked file into bytes and hands them to the
 * repository on a coroutine.
 */
package zennetro.mytarotcardsdeck

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import zennetro.mytarotcardsdeck.app.AdHelper
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.databinding.ActivityMainBinding
import zennetro.mytarotcardsdeck.dialogs.SettingsDialog
import zennetro.mytarotcardsdeck.divination.DivinateActivity
import zennetro.mytarotcardsdeck.extensions.invisible
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.extensions.visible
import zennetro.mytarotcardsdeck.main.daily.DailyCardFragment
import zennetro.mytarotcardsdeck.main.daily.DailyNotificationSettingsDialog
import zennetro.mytarotcardsdeck.main.daily.NewDailyDialog
import zennetro.mytarotcardsdeck.main.divination.DivinationsFragment
import zennetro.mytarotcardsdeck.main.myspreads.MySpreadMainFragment
import zennetro.mytarotcardsdeck.myspread.IntroMySpreadsHelper
import zennetro.mytarotcardsdeck.myspread.create.CreateSpreadActivity
import zennetro.mytarotcardsdeck.other.RateHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    /**
     * Request code for the file picker; onActivityResult checks it to tell the import result
     * apart.
     */
    val requestCodeImport = 777
    lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initBottomNav()
        binding.include.topBarSettings.setOnClickListener {
            val d = SettingsDialog(this)
            d.show()
        }

        binding.include.topBarMore.setOnClickListener {
            val pm = PopupMenu(this, binding.include.topBarMore)
            pm.menu.add(1, 3, 1, getString(R.string.spread_create_import))
            pm.setOnMenuItemClickListener {
                if (it.itemId == 3) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "application/*"
                    startActivityForResult(intent,requestCodeImport)
                }
                return@setOnMenuItemClickListener true
            }
            pm.show()

        }

        // The notify icon starts in its "set" state only when a notification time is stored;
        // afterwards the dialog callback's boolean switches it.
        if (AppClass.prefs.getNotifyTime() != null) {
            binding.include.topBarNotify.setImageResource(R.drawable.ic_notify_icon_set)
        }

        binding.include.topBarNotify.setOnClickListener {
            val dialog = DailyNotificationSettingsDialog(this) {
                if (it) {
                    binding.include.topBarNotify.setImageResource(R.drawable.ic_notify_icon_set)
                } else {
                    binding.include.topBarNotify.setImageResource(R.drawable.ic_notify_icon)
                }
            }
            dialog.show()
        }

        AppClass.prefs.isButtonExpanded.observe(this, Observer {
            binding.mainNew.isExtended = it
        })

        // On a first start the divinations tab is shown. On recreation the fragment manager
        // restores the tagged fragments itself, and the saved tab is replayed.
        if (savedInstanceState == null){
            navigate(R.id.navigation_divinations)
        }else{
            initFromSavedState(savedInstanceState)
        }


        RateHelper.init(this)
        AdHelper.loadBanner(binding.adContainer)
    }

    fun showSettingsIcon() {

        binding.include.topBarMore.invisible()
        binding.include.topBarNotify.invisible()
        binding.include.topBarSettings.visible()
    }

    fun showMoreIcon(){
        binding.include.topBarMore.visible()
        binding.include.topBarNotify.invisible()
        binding.include.topBarSettings.invisible()
    }

    fun showNotifyIcon() {

        binding.include.topBarMore.invisible()
        binding.include.topBarNotify.visible()
        binding.include.topBarSettings.invisible()
    }

    fun hideMenu() {

        binding.include.topBarMore.invisible()
        binding.include.topBarSettings.invisible()
    }

    private fun initBottomNav() {
        // The item listeners are attached only after this, so setting the id here does not call
        // navigate; onCreate does that.
        if (binding.navView.selectedItemId == 0) {
            binding.navView.selectedItemId = R.id.navigation_divinations
        }

        // Runs before any navigation and records the tab in lastDestination, so a later navigate
        // to the same tab skips the button animation.
        initFab(binding.navView.selectedItemId)

        binding.navView.setOnNavigationItemSelectedListener {
            navigate(it.itemId)
            true
        }
        // Reselecting a tab repeats the show/hide and icon setup; initFab returns early because
        // the tab is unchanged.
        binding.navView.setOnNavigationItemReselectedListener {
            navigate(it.itemId)
        }
    }

    /**
     * The three checks are independent; an id matching none of them only reaches initFab.
     */
    private fun navigate(navId: Int) {
        if (navId == R.id.navigation_divinations){
            navigateToDivinations()
            showSettingsIcon()
        }

        if (navId == R.id.navigation_myspreads){
            // The my-spreads intro is shown once, and the flag is then stored so later visits skip
            // it.
            AppClass.prefs.isFirstLaunch {
                if (it) {
                    IntroMySpreadsHelper(this)
                    AppClass.prefs.setFirstLaunchAchieved()
                }
            }
            showMoreIcon()
            navigateToMySpreads()
        }

        if (navId == R.id.navigation_daily){
            AppClass.prefs.isFirstLaunchDaily {
                AlertDialog.Builder(this).setTitle(this.getString(R.string.intro_daily_cards))
                    .setMessage(this.getString(R.string.intro_daily_cards_message))
                    .setPositiveButton(this.getString(R.string.understand),null).create().show()
            }
            showNotifyIcon()
            navigateToDailyCards()
            // Runs after showNotifyIcon and hides the more and settings icons again, leaving only
            // notify visible.
            hideMenu()
        }
        initFab(navId)

    }

    private fun navigateToDivinations(){
        // addFragmentIfNeeded commits synchronously, so the tagged fragment exists and the !!
        // below cannot fail. Showing the target and hiding the previous tab happen in one
        // transaction.
        addFragmentIfNeeded()
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = supportFragmentManager.findFragmentByTag(divinationsFragmentTag)!!
        transaction.show(fragment)
        getVisibleFragment(divinationsFragmentTag)?.let { transaction.hide(it) }
        transaction.commit()
    }

    private fun navigateToMySpreads(){
        addFragmentIfNeeded()
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = supportFragmentManager.findFragmentByTag(mySpreadsFragmentTag)!!
        transaction.show(fragment)
        getVisibleFragment(mySpreadsFragmentTag)?.let { transaction.hide(it) }
        transaction.commit()
    }

    private fun navigateToDailyCards(){
        addFragmentIfNeeded()
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = supportFragmentManager.findFragmentByTag(dailyFragmentTag)!!
        transaction.show(fragment)
        getVisibleFragment(dailyFragmentTag)?.let { transaction.hide(it) }
        transaction.commit()
    }

    /**
     * Returns the first visible fragment, checked in the order divinations, my spreads, daily,
     * whose tag differs from the given one. It returns null when nothing else is visible, as on
     * the first navigation.
     */
    private fun getVisibleFragment(currentFragmentTag: String) : Fragment? {
        val divinationsFragment = supportFragmentManager.findFragmentByTag(divinationsFragmentTag)
        val mySpreadsFragment = supportFragmentManager.findFragmentByTag(mySpreadsFragmentTag)
        val dailyCardsFragment = supportFragmentManager.findFragmentByTag(dailyFragmentTag)
        if (divinationsFragment != null && divinationsFragment.isVisible && currentFragmentTag != divinationsFragmentTag){
            return divinationsFragment
        }
        if (mySpreadsFragment != null && mySpreadsFragment.isVisible && currentFragmentTag != mySpreadsFragmentTag ){
            return mySpreadsFragment
        }
        if (dailyCardsFragment != null && dailyCardsFragment.isVisible && currentFragmentTag != dailyFragmentTag ){
            return dailyCardsFragment
        }
        return null
    }

    /**
     * These tags are the only way the activity finds its fragments, including the ones the
     * fragment manager restores after recreation.
     */
    private val divinationsFragmentTag = "divinations"
    private val mySpreadsFragmentTag = "myspreads"
    private val dailyFragmentTag = "daily"
    /**
     * Adds each missing fragment already hidden, so only the navigate* caller decides what is
     * shown. commitNow is required because the caller looks the fragments up straight away; an
     * async commit would leave them unfound and the !! would throw.
     */
    private fun addFragmentIfNeeded(){

        val fragmentD = supportFragmentManager.findFragmentByTag(divinationsFragmentTag)
        val fragmentMS = supportFragmentManager.findFragmentByTag(mySpreadsFragmentTag)
        val fragmentDC = supportFragmentManager.findFragmentByTag(dailyFragmentTag)
        val transaction = supportFragmentManager.beginTransaction()
        if (fragmentD == null){
            val fragment = DivinationsFragment()
            transaction.add(R.id.fragmentContainer, fragment, divinationsFragmentTag)
            transaction.hide(fragment)
        }
        if (fragmentMS == null){
            val fragment = MySpreadMainFragment()
            transaction.add(R.id.fragmentContainer, fragment, mySpreadsFragmentTag)
            transaction.hide(fragment)
        }
        if (fragmentDC == null){
            val fragment = DailyCardFragment()
            transaction.add(R.id.fragmentContainer, fragment, dailyFragmentTag)
            transaction.hide(fragment)
        }
        transaction.commitNow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data returns here before the request code is checked.
        val file  = data?.data ?: return
        if (requestCode == requestCodeImport && resultCode == Activity.RESULT_OK){
            val stream = try { contentResolver.openInputStream(file) } catch (e: Exception) { null }
            // A stream that cannot be opened yields null here and produces the error toast. The
            // stream is closed once read.
            val byteArray = stream?.use { it.readBytes() }
            if (byteArray == null){
                toast(getString(R.string.error_myspread_import_file))
                return
            }
            // The import runs on GlobalScope with applicationContext, so it is not tied to this
            // activity's lifecycle and keeps running if the activity is destroyed.
            GlobalScope.launch {
                AppClass.repository.importSpread(applicationContext,byteArray)
            }

        }
    }

    /**
     * Starts at 0, which matches no tab, so the first initFab call always binds the button.
     */
    private var lastDestination = 0
    private fun initFab(selectedId: Int){
        if (lastDestination == selectedId) return
        lastDestination = selectedId
        // The listener captures selectedId. Divinations and my spreads each open their own screen;
        // any other id opens the new-daily dialog.
        binding.mainNew.setOnClickListener {
            if (selectedId == R.id.navigation_divinations){
                DivinateActivity.launch(it.context)
            } else
                if (selectedId == R.id.navigation_myspreads){
                    CreateSpreadActivity.launch(it.context)
                } else {
                    NewDailyDialog(this).show()
                }
        }
        animateFab(selectedId)
    }

    /**
     * Fades the button from alpha 1 to 0.3 and back. AnimatorSet.setDuration sets each child's
     * duration, so the two 200 ms steps take about 400 ms in total. The icon and text change at
     * the end of the fade-out, while the button is dimmed.
     */
    private fun animateFab(dest: Int){
        val animSet = AnimatorSet()
        val hide = ObjectAnimator.ofFloat(binding.mainNew, View.ALPHA, 1f, 0.3f)
        hide.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                if (dest == R.id.navigation_divinations){
                    binding.mainNew.icon = ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_divinate)
                    binding.mainNew.text = getString(R.string.divinations_new_button_text)
                }else if (dest == R.id.navigation_myspreads){
                    binding.mainNew.icon = ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_plus)
                    binding.mainNew.text = getString(R.string.myspread_new_button_text)
                }else{
                    binding.mainNew.icon = ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_add_daily)
                    binding.mainNew.text = getString(R.string.daily_new_button_text)
                }
                // Makes the button visible again after the new icon and text are set.
                binding.mainNew.visible()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
        val show = ObjectAnimator.ofFloat(binding.mainNew, View.ALPHA, 0.3f,1f)
        animSet.playSequentially(hide,show)
        animSet.duration = 200
        animSet.start()
    }

    /**
     * Uses the button's own show()/hide() rather than the visible()/invisible() extensions used
     * for the top-bar icons.
     */
    fun fabVisibility(isVisible: Boolean){
        if (isVisible){
            binding.mainNew.show()
        }else{
            binding.mainNew.hide()
        }
    }

    fun isFabVisible(): Boolean{
        // isShown is false when the button or any of its ancestors is not visible.
        return binding.mainNew.isShown
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stores the currently selected tab id; initFromSavedState reads it back under the same
        // key.
        outState.putInt("dest", binding.navView.selectedItemId)
    }

    private fun initFromSavedState(state: Bundle?){

        state?.let {
            // Returns -1 when the key is missing, and nothing is replayed in that case. Otherwise
            // navigate re-adds any missing fragments and restores the icons and the button for the
            // saved tab.
            val dest = it.getInt("dest", -1)
            if (dest != -1){
                navigate(dest)
            }
        }
    }

}
