/*
 * Runs a live quote screen driven by three Runnables on one main-thread Handler, repeating every 1
 * s, 3 s and 1.8 s. These loops redraw four clocks, fetch a quote and jitter the big price.
 * fetchQuote does the HTTP call on a new Thread and parses the JSON into XauData with Gson. It
 * then posts back to the Handler to update the views and the grid adapter. The fetch callback
 * stores realBasePrice and isMarketTrading, which the jitter step reads, so jitter stays idle
 * until a successful fetch reports trading. onDestroy clears isActive and pending callbacks to
 * stop the loops.
 */
package vip.hnra.xau.hq

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import vip.hnra.xau.hq.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Each 3 s tick starts a new fetch thread without waiting for the previous one, so with 10 s
     * timeouts several requests can be in flight at once.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Cleared only in onDestroy; every runnable and posted callback checks it, so nothing
     * reschedules itself or touches binding after destruction.
     */
    private var isActive = true

    /**
     * When the system property quote.url is set, it replaces the default endpoint.
     */
    private val apiUrl = System.getProperty("quote.url", "https://quotes.example/hq/api.php")
    
    /**
     * Stays 0.0 until the first successful fetch, and simulateShakePrice treats 0.0 as meaning no
     * quote has arrived yet.
     */
    private var realBasePrice = 0.0 
    private var isUp = false
    private var isMarketTrading = false
    /**
     * Holds the last fetched price text rather than the jittered text, so the jump animation fires
     * only when the fetched two-decimal price changes.
     */
    private var lastPrice: String? = null
    
    private lateinit var adapter: QuoteGridAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        adapter = QuoteGridAdapter()
        // Portrait uses two columns and any other orientation uses three.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3
        binding.rvGrid.layoutManager = GridLayoutManager(this, spanCount)
        binding.rvGrid.adapter = adapter

        // Each post runs its runnable once right away, and the runnable then reschedules itself.
        handler.post(clockRunnable)
        handler.post(quoteRunnable)
        handler.post(shakeRunnable)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val spanCount = if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 3
        // A fresh GridLayoutManager is set so the column count follows the new orientation.
        binding.rvGrid.layoutManager = GridLayoutManager(this, spanCount)
    }

    private val clockRunnable = object : Runnable {
        override fun run() {
            renderClock()
            // Reschedules only while isActive; onDestroy also removes any pending post.
            if (isActive) handler.postDelayed(this, 1000)
        }
    }

    private val quoteRunnable = object : Runnable {
        override fun run() {
            fetchQuote()
            if (isActive) handler.postDelayed(this, 3000)
        }
    }

    private val shakeRunnable = object : Runnable {
        override fun run() {
            simulateShakePrice()
            if (isActive) handler.postDelayed(this, 1800)
        }
    }

    private fun renderClock() {
        if (!isActive || isFinishing || isDestroyed) return
        val nowTimestamp = System.currentTimeMillis()
        // The formatter is pinned to Asia/Shanghai, so the other labels are plain subtractions
        // from that time.
        val timeFmt = SimpleDateFormat("HH:mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }
        
        // Other cities are shown as fixed offsets from Beijing time
        binding.tvBjTime.text = timeFmt.format(Date(nowTimestamp))
        // 18000000 ms is 5 hours, 46800000 ms is 13 hours and 28800000 ms is 8 hours.
        binding.tvMosTime.text = timeFmt.format(Date(nowTimestamp - 18000000))
        binding.tvUsaTime.text = timeFmt.format(Date(nowTimestamp - 46800000))
        binding.tvLonTime.text = timeFmt.format(Date(nowTimestamp - 28800000))
    }

    private fun triggerJump(tv: TextView) {
        // Each axis scales 1.0 to 1.04 and back over 250 ms, a short pulse that leaves the view at
        // its normal size.
        val scaleX = ObjectAnimator.ofFloat(tv, "scaleX", 1.0f, 1.04f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(tv, "scaleY", 1.0f, 1.04f, 1.0f)
        val set = AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 250
        }
        set.start()
    }

    private fun simulateShakePrice() {
        if (!isActive || isFinishing || isDestroyed) return
        if (realBasePrice == 0.0 || !isMarketTrading) return

        // Randomly moves the cents part while keeping the integer part
        val random = Random()
        // For example, realBasePrice 2000.50 gives baseInt 2000 and baseDec 50. A delta of -130
        // gives shakeDec -80. Because -80 % 100 is -80 in Kotlin, adding 100 and taking % 100
        // again yields 20, which shows 2000.20.
        val baseInt = Math.floor(realBasePrice).toInt()
        val baseDec = ((realBasePrice - baseInt) * 100).toInt()
        val sign = if (random.nextInt(2) == 1) 1 else -1
        // The delta is 20 to 999 cents in either direction, but only its remainder mod 100
        // survives, so the integer part never moves.
        val deltaCents = sign * (random.nextInt(980) + 20) 
        val shakeDec = (baseDec + deltaCents)
        val fixedDec = ((shakeDec % 100) + 100) % 100
        val finalShakePrice = baseInt + (fixedDec / 100.0)

        // The jittered text is shown but never stored, and the next fetch overwrites it with the
        // real price.
        binding.tvBigPrice.text = String.format("%.2f", finalShakePrice)
        triggerJump(binding.tvBigPrice)
    }

    private fun fetchQuote() {
        Thread {
            val request = Request.Builder().url(apiUrl).build()
            try {
                // execute blocks until the response arrives, which is why the call runs on its own
                // Thread instead of the main thread.
                val response = client.newCall(request).execute()
                // Non-success responses and empty bodies are thrown into the catch below, which
                // only changes the loading label.
                if (!response.isSuccessful) { response.close(); throw Exception("接口请求失败") }
                val jsonStr = response.body?.string() ?: throw Exception("返回空数据")
                val data = gson.fromJson(jsonStr, XauData::class.java) ?: throw Exception("返回空数据")

                // View updates are posted back to the main looper, and the guard covers a fetch
                // that finishes after onDestroy.
                handler.post {
                    if (!isActive || isFinishing || isDestroyed) return@post

                    binding.tvLoading.isVisible = false
                    binding.quoteContent.isVisible = true

                    realBasePrice = data.price
                    isUp = data.type
                    isMarketTrading = data.is_trading

                    // One color, chosen by the up flag, is used for the big price and for every
                    // grid value except one of BUY and SELL.
                    val colorToday = if (isUp) resources.getColor(R.color.red_up, theme) else resources.getColor(R.color.green_down, theme)
                    val colorWhite = resources.getColor(R.color.white, theme)

                    val newPriceText = String.format("%.2f", data.price)
                    if (lastPrice != newPriceText) {
                        triggerJump(binding.tvBigPrice)
                        lastPrice = newPriceText
                    }

                    binding.tvBigPrice.text = newPriceText
                    binding.tvBigPrice.setTextColor(colorToday)

                    // A closed market replaces the trend text whatever the up flag says.
                    val marketStatus = if (!isMarketTrading) "市场闭市" else if (isUp) "上涨趋势" else "下跌趋势"

                    // BUY takes the trend color only when the price is up and SELL only when it is
                    // down, and the other side is white.
                    val itemList = listOf(
                        QuoteItem("当前报价", String.format("%.2f", data.price), colorToday),
                        QuoteItem("今日浮动值", String.format("%.2f", data.points), colorToday),
                        QuoteItem("昨日收盘", String.format("%.2f", data.pre_close), colorToday),
                        QuoteItem("今日开盘", String.format("%.2f", data.open), colorToday),
                        QuoteItem("今日最高", String.format("%.2f", data.high), colorToday),
                        QuoteItem("今日最低", String.format("%.2f", data.low), colorToday),
                        QuoteItem("当前行情", marketStatus, colorToday),
                        QuoteItem("今日中枢轴", String.format("%.2f", data.mid_price), colorToday),
                        QuoteItem("BUY 开多", String.format("%.2f", data.bid), if (isUp) colorToday else colorWhite),
                        QuoteItem("SELL 开空", String.format("%.2f", data.ask), if (isUp) colorWhite else colorToday)
                    )

                    adapter.updateData(itemList)
                    binding.tvFooter.text = "©技术支持：示例科技，数据更新时间：${data.date} ${data.time}"
                }
            } catch (e: Exception) {
                handler.post {
                    if (isActive && !isFinishing && !isDestroyed) {
                        // Only the loading label changes; after an earlier success that label is
                        // hidden, so the last good quote stays on screen.
                        binding.tvLoading.text = "网络请求失败"
                    }
                }
            }
        }.start()
    }

    override fun onDestroy() {
        isActive = false
        // isActive is cleared first so that a result posted later by a still-running fetch thread
        // returns early. Removing every pending message then stops the three loops and any queued
        // results.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
