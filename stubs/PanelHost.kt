// The start: hosts MainActivity under Robolectric, this project's stand-in for a device, against
// QuoteStub, in real time. It is no test; the README's start command runs it by name.
package vip.hnra.xau.hq

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PanelHost {
    @Test fun run() {
        val stub = QuoteStub(Paths.get(System.getProperty("quote.file") ?: error("give -Dquote.file=FILE")))
        val seconds = Integer.getInteger("run.seconds", 15)
        val turnAt = Integer.getInteger("run.turn", -1)
        System.setProperty("quote.url", stub.url)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        val root = controller.get().window.decorView
        for (second in 1..seconds) {
            repeat(10) { Thread.sleep(100); looper.idleFor(Duration.ofMillis(100)) }
            if (second == turnAt) {
                RuntimeEnvironment.setQualifiers("+land")
                controller.configurationChange()
                looper.idle()
            }
            val columns = (controller.get().findViewById<RecyclerView>(R.id.rvGrid)!!.layoutManager as GridLayoutManager).spanCount
            println("[${second}s] columns=$columns | " + texts(root).joinToString(" | "))
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("run.png", "target/panel.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${png.absolutePath}")
        controller.pause().stop().destroy()
        stub.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
