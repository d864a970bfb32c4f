package zennetro.mytarotcardsdeck

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host, Robolectric: the application and MainActivity come from the
 * manifest, the manifest's providers are started (Robolectric does not start them), and a picture
 * of the main screen is saved to target/main-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun start() {
        startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main thread's posted work so the views are laid out before drawing.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // The decor view's size after layout; Bitmap.createBitmap throws if either side is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A relative path, so the file lands under the directory the test runs from; PNG ignores
        // the quality value.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        fun startProviders() {
            val context = RuntimeEnvironment.getApplication()
            // Without GET_PROVIDERS the providers array is null; ?. skips an app that declares
            // none.
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
                // Class.forName returns Class<*>; create(it) hands each provider its manifest
                // entry, authority included.
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
            }
        }
    }
}
