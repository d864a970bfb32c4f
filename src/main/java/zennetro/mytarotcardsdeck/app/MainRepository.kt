/*
 * Keeps the app's database handle and two private folders under filesDir, one for spread previews
 * and one for card images, each stored as a PNG named by a numeric id. Most writes run in
 * coroutines started on GlobalScope or MainScope, and most of those return a Job so callers can
 * wait. Preview reads do the file work on Dispatchers.IO and then call back on the main thread. A
 * spread's preview file is named by its uuid, while the database row is deleted by _id, so saving
 * and deleting must keep the two in step. Notification settings go to AppClass.prefs and
 * DailyNotificationsHelper.
 */
package zennetro.mytarotcardsdeck.app

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.db.Database
import zennetro.mytarotcardsdeck.db.SQLiteDatabase
import zennetro.mytarotcardsdeck.extensions.log
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.main.daily.DailyCardItem
import zennetro.mytarotcardsdeck.main.daily.notify.DailyNotificationsHelper
import zennetro.mytarotcardsdeck.main.divination.DivinationItem
import zennetro.mytarotcardsdeck.myspread.IntroSpreadModel
import zennetro.mytarotcardsdeck.myspread.models.MySpreadModel
import zennetro.mytarotcardsdeck.removeads.RemoveAdsShared
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainRepository(context: Context) {

    val db: Database = SQLiteDatabase.getInstance(context)

    private val spreadPreviewFolder = File(context.filesDir, "spread_prev")

    val divinations: LiveData<List<DivinationItem>>
        get() = db.getDivinationsData()

    val cardsFolder = File(context.filesDir, "cards")

    /**
     * This block must stay below both folder properties, because initializers run in order.
     * Creating the folders here means later FileOutputStream calls never fail for a missing
     * directory.
     */
    init {
        if (!spreadPreviewFolder.exists()) {
            spreadPreviewFolder.mkdirs()
        }

        if (!cardsFolder.exists()) {
            cardsFolder.mkdirs()
        }
    }

    private val appContentResolver: ContentResolver = context.contentResolver

    fun saveDivination(spreadItem: DivinationItem): Job = GlobalScope.launch(Dispatchers.Default) {
        db.saveDivination(spreadItem)
    }

    /**
     * The preview is written before the database row, so a spread with a row always has a preview
     * file unless the write threw.
     */
    fun saveMySpread(preview: Bitmap, spread: MySpreadModel): Job = GlobalScope.launch(Dispatchers.IO) {

        saveMySpreadPreview(preview, spread.uuid)
        db.saveMySpread(spread)
    }

    fun updateMySpread(preview: Bitmap, spread: MySpreadModel): Job = GlobalScope.launch(Dispatchers.Default) {
        saveMySpreadPreview(preview, spread.uuid)
        db.updateMySpread(spread)
    }

    /**
     * Runs synchronously on the caller's thread and overwrites any earlier preview with the same
     * uid.
     */
    fun saveMySpreadPreview(preview: Bitmap, uid: Long) {
        val previewFile = File(spreadPreviewFolder, "$uid.png")
        val stream = FileOutputStream(previewFile)
        preview.compress(Bitmap.CompressFormat.PNG, 90, stream)
        stream.flush()
        stream.close()
    }

    /**
     * Writes the bytes exactly as given, with no check that they form a PNG.
     */
    fun saveMySpreadPreview(preview: ByteArray, uid: Long): Job = GlobalScope.launch(Dispatchers.IO) {
        val previewFile = File(spreadPreviewFolder, "$uid.png")
        val stream = FileOutputStream(previewFile)
        stream.write(preview)
        stream.flush()
        stream.close()
    }

    /**
     * Only checks that the file exists; it does not check whether the file can be decoded.
     */
    fun mySpreadHasPreview(uuid: Long): Boolean {
        val previewFile = File(spreadPreviewFolder, "$uuid.png")
        return previewFile.exists()
    }

    val mySpreads: LiveData<List<MySpreadModel>>
        get() = db.getMySpreadData()


    /**
     * Starts on Main, reads on IO, then invokes the callback on Main. The callback gets null if
     * the file is missing or cannot be decoded.
     */
    fun getMySpreadPreview(uuid: Long, callback: (preview: Drawable?) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) {

        val previewFile = File(spreadPreviewFolder, "$uuid.png")

        val spreadPreview = withContext(Dispatchers.IO) {
            try {
                FileInputStream(previewFile).use { Drawable.createFromStream(it, null) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        callback(spreadPreview)

    }

    /**
     * Same flow as getMySpreadPreview, but gives a Bitmap instead of a Drawable.
     */
    fun getMySpreadPreviewForIntro(uuid: Long, callback: (preview: Bitmap?) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) {

        val previewFile = File(spreadPreviewFolder, "$uuid.png")

        val spreadPreview = withContext(Dispatchers.IO) {
            try {
                FileInputStream(previewFile).use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        callback(spreadPreview)

    }

    /**
     * Requires a non-null _id. The preview file is removed before the row, so a null _id throws
     * only after the file is gone.
     */
    fun deleteMySpread(spread: MySpreadModel) {
        val previewFile = File(spreadPreviewFolder, "${spread.uuid}.png")
        if (previewFile.exists())
            previewFile.delete()

        db.deleteMySpread(spread._id!!)
    }

    /**
     * The description is stored whether or not an image Uri is given.
     */
    fun saveCardDescription(cardId: Int, cardDescription: String, cardUri: Uri? = null): Job = GlobalScope.launch(Dispatchers.IO) {
        db.saveCardDescription(cardId, cardDescription)

        if (cardUri != null) {
            val originStream = appContentResolver.openInputStream(cardUri)

            val options =
                BitmapFactory.Options().apply { inJustDecodeBounds = true }

            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight. The stream
            // is consumed, so it is closed here and the Uri is opened again for the real decode.
            BitmapFactory.decodeStream(originStream, null, options)
            originStream?.close()

            // Downsample so the larger side ends up around 500 px
            val rSize = max(
                options.outHeight / 500f,
                options.outWidth / 500f
            )

            // For a 2000x1500 image, rSize is max(3, 4) = 4, which gives about 500x375. A 200x100
            // image gives 0.4, which rounds to 0 and is raised to 1 below.
            val rInt = round(rSize).toInt()

            val optionsSize = BitmapFactory.Options().apply {
                inSampleSize = if (rInt > 0) rInt else 1
                log("inSampleSize: $rInt")
                log("is: $originStream")
            }

            val sampledBitmap = appContentResolver.openInputStream(cardUri)?.use {
                BitmapFactory.decodeStream(
                    it,
                    null,
                    optionsSize
                )
            }

            val cardFile = File(AppClass.repository.cardsFolder, "$cardId.png")

            // If decoding returned null, no file is written and any earlier image for this card
            // stays.
            sampledBitmap?.let { bitmap -> FileOutputStream(cardFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 90, it) } }
        }
    }

    /**
     * The delete result is ignored, so a missing file is not an error.
     */
    fun deleteCardImage(cardId: Int): Job = GlobalScope.launch(Dispatchers.IO) {
        val cardFile = File(cardsFolder, "$cardId.png")
        cardFile.delete()
    }

    /**
     * Expects Base64 text that decodes to UTF-8 JSON for IntroSpreadModel. Any failure in
     * decoding, parsing or loading is caught. The toast is posted on Main and is skipped when
     * context is null.
     */
    suspend fun importSpread(context: Context?, spreadByteArray: ByteArray) {
        try {
            val decodedArray = Base64.decode(String(spreadByteArray, Charsets.UTF_8), Base64.DEFAULT)
            val jsonString = String(decodedArray, Charsets.UTF_8)
            Gson().fromJson(jsonString, IntroSpreadModel::class.java).loadToDatabase(AppClass.repository.db)
        }catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                context?.toast(context.getString(R.string.error_myspread_import_file))
            }
        }
    }


    /**
     * Each call creates a new MainScope and returns no Job, so callers cannot wait for the save.
     */
    fun saveDailyCard(dailyCardItem: DailyCardItem) {
        MainScope().launch {
            db.saveDailyCard(dailyCardItem)
        }
    }

    fun deleteDailyCard(dailyCardItem: DailyCardItem) {
        MainScope().launch {
            db.deleteDailyCard(dailyCardItem)
        }
    }

    /** Stores the notification time and schedules the daily notification. **/
    fun setNotificationTime(context: Context, time: Long) {
        AppClass.prefs.setNotifyTime(time)
        DailyNotificationsHelper.setNotification(context)
    }

    fun disableNotifications(context: Context) {
        // A notify time of 0L is the value stored to mean notifications are off.
        AppClass.prefs.setNotifyTime(0L)
        DailyNotificationsHelper.cancelNotification(context)
    }
    /**
     * When ads are removed this always returns true; otherwise the database decides.
     */
    fun canEnableNotification(context: Context) = if (
        RemoveAdsShared.isAdsRemoved(context)
    ) true else db.canEnableNotify()

}
