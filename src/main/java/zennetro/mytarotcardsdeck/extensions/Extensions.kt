/*
 * Extension helpers for Android views, bitmaps, contexts and the action bar. toBitmap draws a view
 * into an ARGB bitmap and trims its margins with cropEmptyPixels. shareAsImage and
 * getCardUriForShare write such bitmaps as PNG files in the cache directory and hand them out
 * through FileProvider content URIs under InnerFileProvider.authority. The remaining helpers
 * switch visibility, convert dp to pixels, add elevation outlines and selectable backgrounds, and
 * compute the fitted size of an ImageView's drawable.
 */
package zennetro.mytarotcardsdeck.extensions

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap

import zennetro.mytarotcardsdeck.R
import zennetro.mytarotcardsdeck.app.AppClass
import zennetro.mytarotcardsdeck.myspread.CardBounds
import zennetro.mytarotcardsdeck.other.InnerFileProvider

import java.io.File
import java.io.FileOutputStream
import java.util.Arrays

/**
 * Computed once, when this top-level file is first loaded, from the system display density; at
 * density 2.0 these are 120f and 200f pixels.
 */
val defaultPlaceWidth = 60.getPx()
val defaultPlaceHeight = 100.getPx()


fun View.invisible() {
    if (this.visibility != View.INVISIBLE) this.visibility = View.INVISIBLE
}

fun View.visible() {
    if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

@Suppress("unused")
fun View.onLayout(callback: () -> Unit) {
    // The listener removes itself after its first call, so the callback runs once, on the next
    // layout change only.
    this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            callback()
            this@onLayout.removeOnLayoutChangeListener(this)
        }
    })
}

/**
 * Returns a separate list in child index order, so children added or removed later do not change
 * it.
 */
fun ViewGroup.getAllChildrens(): List<View> {
    val childrens = mutableListOf<View>()
    (0 until this.childCount).forEach {
        val child = this.getChildAt(it)
        childrens.add(child)
    }
    return childrens
}

/**
 * Uses Resources.getSystem() rather than an app Context, so it also works in top-level
 * initializers such as the defaults above; 3 at density 3.0 gives 9f.
 */
fun Int.getPx(): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)
}

/**
 * Finds the smallest box that holds every pixel whose value is not 0. It scans rows from the top,
 * then rows from the bottom, then columns from each side within that row range only. If every
 * pixel is 0, no loop finds anything and the whole bitmap comes back. Example: a 10x10 bitmap with
 * content in rows 2..5 and columns 3..7 gives a 5x4 result.
 */
fun Bitmap.cropEmptyPixels(): Bitmap {
    var firstX = 0
    var firstY = 0
    var finalX = this.width - 1
    var finalY = this.height - 1
    val width = this.width
    var colorE = IntArray(width)
    var color = IntArray(width)
    Arrays.fill(colorE, 0)

    for (y in (0 until this.height)) {
        this.getPixels(color, 0, width, 0, y, width, 1)
        if (!Arrays.equals(colorE, color)) {
            firstY = y
            break
        }
    }

    // Scans upward but stops above firstY; if no later row has content, finalY stays at the last
    // row.
    for (y in (finalY downTo firstY + 1)) {
        this.getPixels(color, 0, width, 0, y, width, 1)
        if (!Arrays.equals(colorE, color)) {
            finalY = y
            break
        }
    }

    // This is one less than the number of rows spanned, which is why the column buffers hold
    // height + 1 values.
    val height = finalY - firstY
    colorE = IntArray(height + 1)
    color = IntArray(height + 1)
    Arrays.fill(colorE, 0)

    for (x in (0 until width)) {
        // Each column sample starts at firstY and reads height + 1 rows, ending at finalY.
        this.getPixels(color, 0, 1, x, firstY, 1, height + 1)
        if (!Arrays.equals(colorE, color)) {
            firstX = x
            break
        }
    }

    for (x in (finalX downTo firstX + 1)) {
        this.getPixels(color, 0, 1, x, firstY, 1, height + 1)
        if (!Arrays.equals(colorE, color)) {
            finalX = x
            break
        }
    }

    // The crop runs from firstX, firstY to finalX, finalY, both included.
    val resultBitmap = Bitmap.createBitmap(this, firstX, firstY, finalX - firstX + 1, finalY - firstY + 1)
    return resultBitmap

}

/**
 * Each call overwrites the same cache file, so shares that come close together reuse one path.
 */
fun View.shareAsImage() {
    val bmp = this.toBitmap()
    val context = this.context
    val file = File(context.cacheDir, "share_freestyle_spread.png")
    file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val share = Intent(Intent.ACTION_SEND)
    share.type = "image/png"
    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, InnerFileProvider.authority, file))
    this.context.startActivity(Intent.createChooser(share, resources.getString(R.string.share)))
}

fun Context.getCardUriForShare(cardId: Int): Uri? {
    // Returns null when cardDesc has no card for this id; otherwise it overwrites card.png in the
    // cache. PNG is lossless, so the quality value of 90 has no effect.
    val bmp = AppClass.cardDesc.getCardForId(cardId)?.toBitmap() ?: return null
    val path = File(cacheDir, "card.png")
    val stream = FileOutputStream(path)
    bmp.compress(Bitmap.CompressFormat.PNG, 90, stream)
    stream.flush()
    stream.close()
    return FileProvider.getUriForFile(this, InnerFileProvider.authority, path)
}

/**
 * Bitmap.createBitmap throws for a zero width or height, so the view must already be laid out with
 * a non-empty size.
 */
fun View.toBitmap(): Bitmap {
    val bm = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
    val c = Canvas(bm)
    this.draw(c)
    return bm.cropEmptyPixels()
}

fun ImageView.setImageIdentifier(identifier: String?) {
    if (identifier != null) {
        // getIdentifier returns 0 when no drawable has this name. A null identifier leaves the
        // current image in place.
        val resId = context.resources.getIdentifier(identifier, "drawable", context.packageName)
        this.setImageResource(resId)
    }
}


fun Context.toast(data: String) {
    Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
}

fun log(data: Any?) {
}

fun log(debugClass: Any?, vararg data: Any?) {
}

/**
 * Removes every non-digit, then parses what is left; "card12b3" gives 123. It throws
 * NumberFormatException when no digits remain or the number overflows Int.
 */
fun String.extractInt(): Int = replace("\\D+".toRegex(), "").toInt()


// Бекбаттон для экшенбара
fun ActionBar.initBack(title: String? = null) {
    setDisplayShowHomeEnabled(true)
    setDisplayHomeAsUpEnabled(true)
    if (title != null) setTitle(title)
}


// Elevate image with a card-shaped outline
fun ImageView.setElevation() {
    // Outlines and elevation need API 21, so on older versions this does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.outlineProvider = CardBounds()
        this.elevation = 3.getPx()
    }
}

// Тень со скруглёнными углами для заглушек
fun ImageView.setBlankElevation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // A null view gives an empty rectangle, and the corner radius is 8dp.
                outline?.setRoundRect(Rect(0, 0, view?.width ?: 0, view?.height ?: 0), 8.getPx())
            }
        }
        this.elevation = 3.getPx()
    }
}

fun View.setSelectableBackground() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val outValue = TypedValue()
        // Resolves the theme attribute to its resource id, then uses that id as the background.
        this.context.theme.resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true)
        this.setBackgroundResource(outValue.resourceId)
    }
}

/**
 * Returns the size of the drawable scaled to fit inside the view with its aspect ratio kept, by
 * comparing cross products instead of ratios. For a 200x300 view and a 100x100 drawable, vRatio is
 * 20000 and hRatio is 30000. The height then becomes 20000/100, giving 200x200. Integer division
 * truncates the result.
 */
fun ImageView.imageBounds(): Point {
    var actualWidth = this.width
    var actualHeight = this.height

    val dw = this.drawable
    val intrinsicWidth = dw.intrinsicWidth
    val intrinsicHeight = dw.intrinsicHeight

    val vRatio = this.width.times(intrinsicHeight)
    val hRatio = this.height.times(intrinsicWidth)

    if (hRatio <= vRatio) {
        actualWidth = hRatio.div(intrinsicHeight)
    } else {
        actualHeight = vRatio.div(intrinsicWidth)
    }
    return Point(actualWidth, actualHeight)
}

fun Context.getColorCompat(colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}
