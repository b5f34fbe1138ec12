/*
 * Robolectric tests for MainActivity that start it against a QuoteStub HTTP server serving a
 * temporary JSON file, or against a socket that accepts the request but never replies. Each test
 * points the app at a server through the quote.url system property before calling start, and may
 * swap the file's contents between polls. The app's fetch runs in real time on its own thread,
 * while its timers run on the paused main looper. So the helpers sleep for real and then idle or
 * advance the looper until the expected text appears.
 */
package vip.hnra.xau.hq

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own empty file, server and
     * socket, and stopServers removes them afterwards.
     */
    private val quoteFile = Files.createTempFile("quote", ".json")
    private val stub = QuoteStub(quoteFile)
    /** Takes the app's request and answers only when a test writes to the accepted socket. */
    private val held = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Resolved lazily from the app's resources and compared with currentTextColor: red for an up
     * quote and green for a down quote.
     */
    private val red by lazy { RuntimeEnvironment.getApplication().getColor(R.color.red_up) }
    private val green by lazy { RuntimeEnvironment.getApplication().getColor(R.color.green_down) }

    /**
     * This runs before each test, so a test that calls holdRequests afterwards replaces this URL
     * before the activity starts.
     */
    @Before fun pointAppAtStub() { System.setProperty("quote.url", stub.url) }

    /**
     * Deletes with deleteIfExists because failedPollsShowTheFailureUntilAQuoteAndThenKeepIt has
     * already deleted the file.
     */
    @After fun stopServers() { stub.stop(); held.close(); Files.deleteIfExists(quoteFile) }

    /**
     * The request is queued on the held socket and gets no reply, so the panel keeps its loading
     * state for as long as the test needs.
     */
    private fun holdRequests() = System.setProperty("quote.url", "http://127.0.0.1:${held.localPort}/hq/api.php")

    /**
     * QuoteStub reads the file again on every request, so the new contents are served from the
     * next poll onward.
     */
    private fun writeQuote(price: String, up: Boolean, trading: Boolean) = Files.writeString(quoteFile, quote(price, up, trading))

    /**
     * price and the two booleans go in unquoted. The other fields are fixed, so expected rows
     * follow from two-decimal formatting, for example 1.5 shown as "1.50".
     */
    private fun quote(price: String, up: Boolean, trading: Boolean) =
        """{"price":$price,"type":$up,"is_trading":$trading,"points":1.5,"pre_close":2330.1,"open":2331.2,""" +
            """"high":2350.3,"low":2320.4,"mid_price":2335.5,"bid":2345.6,"ask":2346.7,"date":"2026-12-17","time":"10:30:00"}"""

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!

    /** Lets real time pass for the fetch thread while the main looper runs what it posts. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is five seconds of wall-clock time. The condition is checked before the
        // first sleep, and a timeout throws IllegalStateException with the message "timed out".
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            looper.idle()
        }
    }

    /** Runs the timers up to the next 3 s poll and waits until its result shows. */
    private fun nextPoll(shown: () -> Boolean) {
        // Advancing the looper clock by 3 s fires the next poll, but its reply arrives on another
        // thread in real time, hence waitFor afterwards.
        looper.idleFor(Duration.ofSeconds(3))
        waitFor(shown)
    }

    private fun rows(activity: MainActivity): List<Triple<String, String, Int>> {
        val grid = activity.findViewById<RecyclerView>(R.id.rvGrid)!!
        val adapter = grid.adapter as QuoteGridAdapter
        return (0 until adapter.itemCount).map {
            // Each position gets a fresh holder of view type 0 that is bound directly, so the
            // result does not depend on layout or on which rows are on screen.
            val holder = adapter.createViewHolder(grid, 0).also { h -> adapter.bindViewHolder(h, it) }
            Triple(holder.binding.tvItemName.text.toString(), holder.binding.tvItemValue.text.toString(),
                holder.binding.tvItemValue.currentTextColor)
        }
    }

    @Test fun opensThePanelWithTheLoadingText() {
        // With the reply held back, the loading text is still showing when the assertions run.
        holdRequests()
        val activity = start().get()
        assertEquals(listOf("北京", "莫斯科", "美国", "伦敦"),
            listOf(R.id.tvBjLabel, R.id.tvMosLabel, R.id.tvUsaLabel, R.id.tvLonLabel).map { activity.text(it).text.toString() })
        assertTrue(activity.text(R.id.tvTitle).isShown)
        assertEquals("行情加载中…", activity.text(R.id.tvLoading).text.toString())
        assertTrue(activity.text(R.id.tvLoading).isShown)
        assertFalse(activity.findViewById<View>(R.id.quoteContent)!!.isShown)
        assertTrue(activity.findViewById<RecyclerView>(R.id.rvGrid)!!.adapter is QuoteGridAdapter)
    }

    @Test fun clocksTickEachSecondAtTheirOffsetsFromBeijing() {
        val zone = TimeZone.getDefault()
        try {
            // Two device zones, because the clocks must show the same fixed offsets whatever the
            // default zone is. The expected offsets ignore daylight saving.
            for (device in listOf("Asia/Shanghai", "America/New_York")) {
                TimeZone.setDefault(TimeZone.getTimeZone(device))
                val activity = start().get()
                // After a real second, the time shown at setup no longer matches the current time,
                // so a clock that did not refresh on the 1 s tick would fail the check.
                Thread.sleep(1000)
                val before = Instant.now()
                looper.idleFor(Duration.ofSeconds(1))
                val after = Instant.now()
                mapOf(R.id.tvBjTime to 8, R.id.tvMosTime to 3, R.id.tvUsaTime to -5, R.id.tvLonTime to 0).forEach { (id, hours) ->
                    val format = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneOffset.ofHours(hours))
                    // Either bound is accepted in case a second boundary falls between before and
                    // after.
                    assertTrue(activity.text(id).text.toString() in setOf(format.format(before), format.format(after)))
                }
            }
        } finally {
            // The default zone is restored so that later tests in the same JVM run under the
            // original zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test fun showsTheQuoteWithTrendColoursAndReplacesItOnTheNextPoll() {
        writeQuote("2345.5", up = true, trading = true)
        val activity = start().get()
        waitFor { activity.findViewById<View>(R.id.quoteContent)!!.isShown }
        assertFalse(activity.text(R.id.tvLoading).isShown)
        assertEquals("2345.50", activity.text(R.id.tvBigPrice).text.toString())
        assertEquals(red, activity.text(R.id.tvBigPrice).currentTextColor)
        assertEquals(listOf(
            Triple("当前报价", "2345.50", red), Triple("今日浮动值", "1.50", red), Triple("昨日收盘", "2330.10", red),
            Triple("今日开盘", "2331.20", red), Triple("今日最高", "2350.30", red), Triple("今日最低", "2320.40", red),
            Triple("当前行情", "上涨趋势", red), Triple("今日中枢轴", "2335.50", red),
            Triple("BUY 开多", "2345.60", red), Triple("SELL 开空", "2346.70", Color.WHITE)), rows(activity))
        // Every row is red for an up quote except SELL, which stays white.
        assertTrue(activity.text(R.id.tvFooter).text.endsWith("2026-12-17 10:30:00"))

        writeQuote("2339.994", up = false, trading = false)
        // 2339.994 must show as "2339.99". The down, non-trading quote turns the prices green,
        // whitens BUY instead of SELL and shows the closed-market text.
        nextPoll { activity.text(R.id.tvBigPrice).text.toString() == "2339.99" }
        assertEquals(green, activity.text(R.id.tvBigPrice).currentTextColor)
        val rows = rows(activity)
        assertEquals(Triple("当前报价", "2339.99", green), rows[0])
        assertEquals(Triple("当前行情", "市场闭市", green), rows[6])
        assertEquals(listOf(Triple("BUY 开多", "2345.60", Color.WHITE), Triple("SELL 开空", "2346.70", green)), rows.takeLast(2))
    }

    @Test fun failedPollsShowTheFailureUntilAQuoteAndThenKeepIt() {
        val activity = start().get()
        val loading = activity.text(R.id.tvLoading)
        // The fresh temp file is empty, so the first poll gets a 200 with no body.
        waitFor { loading.text == "网络请求失败" }
        for (body in listOf("", "{\"price\": 23")) {
            // The text is cleared so that waitFor only matches a failure written by the next poll,
            // not one left from an earlier poll.
            loading.text = ""
            Files.writeString(quoteFile, body)
            nextPoll { loading.text == "网络请求失败" }
            assertTrue(loading.isShown)
        }
        writeQuote("2345.5", up = true, trading = false)
        nextPoll { activity.findViewById<View>(R.id.quoteContent)!!.isShown }
        // A missing file makes the stub answer 404. The failure text is still set, but the loading
        // view stays hidden and the last quote stays on screen.
        Files.delete(quoteFile)
        loading.text = ""
        nextPoll { loading.text == "网络请求失败" }
        assertFalse(loading.isShown)
        assertEquals("2345.50", activity.text(R.id.tvBigPrice).text.toString())
        assertEquals("当前行情", rows(activity)[6].first)
    }

    @Test fun jitterMovesOnlyTheCentsOfATradingQuote() {
        val activity = start().get()
        val price = activity.text(R.id.tvBigPrice)
        // The file is still empty, so 3.6 s of timers must leave the big price blank.
        looper.idleFor(Duration.ofMillis(3600))
        assertEquals("", price.text.toString())

        writeQuote("2345.5", up = false, trading = true)
        nextPoll { price.text.toString() == "2345.50" }
        assertEquals(Triple("当前行情", "下跌趋势", green), rows(activity)[6])
        val shaken = (1..4).map { looper.idleFor(Duration.ofMillis(1800)); price.text.toString() }
        // The digits before the point never change; only the two decimals may move. At least one
        // of the four 1.8 s steps must differ from 2345.50.
        assertTrue(shaken.all { it.matches(Regex("2345\\.\\d\\d")) })
        assertTrue(shaken.any { it != "2345.50" })

        writeQuote("2345.5", up = false, trading = false)
        nextPoll { rows(activity)[6].second == "市场闭市" }
        looper.idle()
        // After the quote switches to not trading, every 1.8 s step must keep showing exactly the
        // polled price.
        repeat(3) { looper.idleFor(Duration.ofMillis(1800)); assertEquals("2345.50", price.text.toString()) }
    }

    @Test fun gridHasTwoColumnsInPortraitAndThreeAfterTurning() {
        val controller = start()
        val activity = controller.get()
        val grid = activity.findViewById<RecyclerView>(R.id.rvGrid)!!
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        // The same activity instance survives the change, so the existing grid has to switch
        // itself to 3 columns.
        assertSame(activity, controller.get())
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // The landscape qualifier stays set, so a newly started activity must also open with 3
        // columns.
        val landscape = start().get().findViewById<RecyclerView>(R.id.rvGrid)!!
        assertEquals(3, (landscape.layoutManager as GridLayoutManager).spanCount)
    }

    @Test fun nothingRunsOrChangesAfterDestroy() {
        holdRequests()
        val controller = start()
        val activity = controller.get()
        held.accept().use {
            // The activity is destroyed while its request is still open, and only afterwards does
            // the reply arrive.
            controller.pause().stop().destroy()
            val body = quote("2345.5", up = true, trading = true).toByteArray()
            it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\n\r\n".toByteArray() + body)
            // Gives the fetch thread real time to read the reply before the socket closes.
            Thread.sleep(500)
        }
        looper.idleFor(Duration.ofSeconds(10))
        // A zero next-task time means nothing is left scheduled on the main looper after the 10 s
        // advance, so no poll or tick is still pending.
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
        assertEquals("", activity.text(R.id.tvBigPrice).text.toString())
        assertNotEquals(View.VISIBLE, activity.findViewById<View>(R.id.quoteContent)!!.visibility)
    }
}
