/*
 * Renders a view into a bitmap and draws it centered on a square canvas in the primary color, with
 * optional titles and an app-name watermark. It then saves the result as a JPEG in the cache
 * directory and opens a send intent for it. share() shows a progress dialog and, once the dialog
 * is visible, launches the work on a main-thread scope. The view is drawn on the main thread, the
 * image is composed on Dispatchers.Default and the file is written on Dispatchers.IO. Calling
 * isDayItem before share switches to the layout with the day and item titles; otherwise the
 * cropped plain layout is used.
 */
package zennetro.mytarotcardsdeck.other.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.extensions.cropEmptyPixels
import zennetro.mytarotcardsdeck.extensions.getColorCompat
import zennetro.mytarotcardsdeck.extensions.getPx
import zennetro.mytarotcardsdeck.extensions.toast
import zennetro.mytarotcardsdeck.other.InnerFileProvider

import java.io.File

import kotlin.io.use
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareSpreadHelper(private val view: View) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and nothing in this class
     * cancels it, so started work runs to completion.
     */
    private val shareScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Built once with only a spinner; every share() call reuses it and replaces its show listener.
     */
    private val alertDialog = AlertDialog.Builder(
        view.context,
        R.style.ProgressDialogStyle
    ).setView(ProgressBar(view.context)).create()

    private var isFreestyle = false
    /**
     * Watermark text: 12sp in the surface color with the app's title font.
     */
    private val credentialPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(view.context, R.color.colorSurface)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 12f, view.context.resources.displayMetrics
        )
        typeface = ResourcesCompat.getFont(view.context, R.font.title_font)
    }
    /**
     * Shared by both the item title and the day title in the day-card layout.
     */
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(view.context, R.color.colorSurface)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 22f, view.context.resources.displayMetrics
        )
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    private val backgroundColor = view.context.getColorCompat(R.color.colorPrimary)

    private val credentialText = view.context.getString(R.string.app_name)

    /**
     * These three are set only together by isDayItem and never reset, so the helper stays in
     * day-card mode for later shares.
     */
    private var dayTitle: String? = null
    private var itemTitle: String? = null
    private var isDayItem = false

    /**
     * Builder-style setter that returns this so it can chain into share(); the titles are read
     * only when the work runs.
     */
    fun isDayItem(itemTitle: String, dayTitle: String): ShareSpreadHelper {
        isDayItem = true
        this.itemTitle = itemTitle
        this.dayTitle = dayTitle
        return this
    }

    fun share() {
        // Work starts only after the dialog is shown, so the spinner is up before the main thread
        // is busy drawing the view.
        alertDialog.setOnShowListener {
            shareScope.launch {
                val file = if (itemTitle == null || !isDayItem) createAndShareImage()
                else createDayCardImage()
                if (file != null) {
                    view.context.startActivity(Intent(Intent.ACTION_SEND).apply {
                        type = "image/jpg"
                        putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                view.context,
                                InnerFileProvider.authority,
                                file
                            )
                        )
                    })
                } else view.context.toast(view.context.getString(R.string.error_share))
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    private suspend fun createAndShareImage(): File? = withContext(Dispatchers.Default) {
        // The view must be drawn on the main thread; only the resulting bitmap moves to the
        // Default dispatcher.
        val img = withContext(Dispatchers.Main) { createViewBitmap(view) }.cropEmptyPixels()

        // Square canvas with a quarter of padding around the image
        val imgWidth = max(img.width, img.height)
        // Example: an 800×600 image gives imgWidth 800, padding 200 and a 1000-px canvas, so the
        // image is inset by 100 px horizontally and 200 px vertically.
        val padding = imgWidth / 4
        val w = imgWidth + padding

        val bmOverlay = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmOverlay)

        // draw stuff
        canvas.drawColor(backgroundColor)
        drawImageOn(canvas, w, img)
        drawCredentialOn(canvas, w)

        // The source bitmap is already drawn onto the overlay, so its pixels are freed before
        // compression.
        img.recycle()

        return@withContext saveToStorage(bmOverlay)
    }

    private suspend fun createDayCardImage() = withContext(Dispatchers.Default) {
        val img = withContext(Dispatchers.Main) { createViewBitmap(view) }

        // Square canvas, at least 1080 px for small views
        var w = max(img.width, img.height)
        // Example: a 700×500 view gives w 700, which is below 900, so the canvas becomes 1080; a
        // 950-px view keeps 950.
        if (w < 900) w = 1080
        val padding = 16.getPx()
        // Two title lines above the image and one below it must fit on the canvas too.
        w = max(w, (img.height + 2 * (padding + 3.getPx() + 2 * titlePaint.textSize)).toInt())

        val bmOverlay = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14f, view.context.resources.displayMetrics
            )
            color = ContextCompat.getColor(view.context, R.color.colorSurface)
        }
        val dayTitleBounds = Rect()
        // The bounds of the fixed label give its centered x and, through their height, the gap up
        // to the day title.
        textPaint.getTextBounds("Daily Cards", 0, "Daily Cards".length, dayTitleBounds)

        // Centering uses the Rect.width extension, which adds left and right.
        var dayTitleX = w / 2 - dayTitleBounds.width / 2f
        // The label's baseline sits padding above the image's top edge, because the image is
        // centered vertically.
        val dayTitleY = w / 2 - img.height / 2 - padding.toFloat()

        val secondaryTitleBounds = Rect()
        // Measured first with the full title to decide whether to shorten it; the !! throws if
        // isDayItem was never called.
        titlePaint.getTextBounds(dayTitle, 0, dayTitle!!.length, secondaryTitleBounds)
        // An overly wide title is cut to at most 25 characters plus an ellipsis, for this image
        // only.
        val dayTitle = this@ShareSpreadHelper.dayTitle!!.let { if (secondaryTitleBounds.width > w) it.take(25) + "..." else it }
        // The same Rect is measured again with the possibly shortened title, so centering uses its
        // final width.
        secondaryTitleBounds.run {
            titlePaint.getTextBounds(dayTitle, 0, dayTitle.length, this)
        }
        val secondaryTitleX = w / 2 - secondaryTitleBounds.width / 2f
        // The day title's baseline goes above the label by the label's height plus 3.getPx().
        val secondaryTitleY = dayTitleY - dayTitleBounds.height - 3.getPx()

        val primaryTitleBounds = Rect()
        titlePaint.getTextBounds(itemTitle, 0, itemTitle!!.length, primaryTitleBounds)

        val primaryTitleX = w / 2 - primaryTitleBounds.width / 2f
        // The item title goes below the image; its baseline is the image's bottom edge plus
        // padding plus its own text height.
        val primaryTitleY = w / 2 + img.height / 2 + padding + primaryTitleBounds.height

        val canvas = Canvas(bmOverlay)

        // draw stuff
        canvas.drawColor(backgroundColor)
        drawImageOn(canvas, w, img)

        // Background, image, texts and then the watermark are drawn in that order, so all text
        // lands on top of the image.
        canvas.drawText("Daily Cards", dayTitleX, dayTitleY, textPaint)
        canvas.drawText(dayTitle, secondaryTitleX, secondaryTitleY, titlePaint)
        canvas.drawText(itemTitle!!, primaryTitleX, primaryTitleY, titlePaint)

        drawCredentialOn(canvas, w)

        img.recycle()

        return@withContext saveToStorage(bmOverlay)
    }

    /**
     * Writes to a fixed name in cacheDir at JPEG quality 95, so each share overwrites the previous
     * image. Any exception is logged and becomes null, which share() reports with a toast.
     */
    private suspend fun saveToStorage(bitmap: Bitmap): File? = withContext(Dispatchers.IO) {
        try {
            val file = File(view.context.cacheDir, "mySpread.jpg")
            file.outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
                it.flush()
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun drawCredentialOn(canvas: Canvas, size: Int) {
        // The watermark is drawn only when the preference is on.
        if (AppClass.prefs.getWatermarkStatus()) {
            val bounds = Rect()
            credentialPaint.getTextBounds(
                credentialText,
                0,
                credentialText.length,
                bounds
            )

            val bottomMargin = 8.getPx()

            // Centers on the midpoint of the bounds' left and right edges; (left + right) / 2 is
            // integer division, so an odd sum drops half a pixel.
            val x = size / 2f - (bounds.left + bounds.right) / 2
            val y = size - bottomMargin

            canvas.drawText(credentialText, x, y, credentialPaint)
        }
    }

    private fun drawImageOn(canvas: Canvas, size: Int, imageBitmap: Bitmap) {
        // Top-left corner that centers the bitmap; for example, size 1000 and an 800×600 bitmap
        // give (100, 200).
        val centerX = size / 2f - imageBitmap.width / 2f
        val centerY = size / 2f - imageBitmap.height / 2f
        canvas.drawBitmap(
            imageBitmap,
            centerX,
            centerY,
            null
        )
    }

    private fun createViewBitmap(view: View): Bitmap {
        // Copies the view at its current laid-out size; a view with zero width or height makes
        // createBitmap throw.
        val bm = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        // Must run on the main thread, which is why both callers wrap this call in
        // withContext(Dispatchers.Main).
        view.draw(canvas)
        return bm
    }
}
