// Stand-in for the quote service (the default apiUrl in MainActivity), which can't be had here.
// It listens on 127.0.0.1 and answers /hq/api.php with the bytes of a quote file, read anew on
// every request: a missing file answers 404, and whatever the file holds is served as it is.
package vip.hnra.xau.hq

import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path

class QuoteStub(private val file: Path) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/hq/api.php") { exchange ->
            val body = try { Files.readAllBytes(file) } catch (e: IOException) { null }
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
    }

    val url = "http://127.0.0.1:${server.address.port}/hq/api.php"

    fun stop() = server.stop(0)
}
