// Stand-in for the app's backend (albums.example and pictures.example), which can't be had here.
// It serves the album, picture and ad API and the images from data.json and img/ beside it. The
// app reaches it through the JVM proxy properties http.proxyHost/http.proxyPort, which start()
// points at it. Not app code.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

object Backend {
    private val dir = File("stubs/backend")
    private val data: JsonObject = JsonParser.parseString(File(dir, "data.json").readText()).asJsonObject
    private val albumPage = Regex("/jiekou/mains?/p(\\d+)\\.html")
    private val albumPictures = Regex("/jiekou/albums?/a([^/]+)\\.html")
    private var server: HttpServer? = null

    /** Host and path of every request, in order. */
    val requests = CopyOnWriteArrayList<String>()

    fun start() {
        if (server != null) return
        val started = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        started.createContext("/") { exchange -> exchange.use { answer(it) } }
        started.start()
        server = started
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", started.address.port.toString())
    }

    /** Closes the port; the app then sees the backend as down. */
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        // As sent: an escaped slash (%2F) stays inside its segment, as on the app's server.
        val path = exchange.requestURI.rawPath
        requests += "${exchange.requestURI.host ?: exchange.requestHeaders.getFirst("Host")}$path"
        println("backend: ${exchange.requestMethod} ${requests.last()}")
        albumPage.matchEntire(path)?.let { return json(exchange, albums(it.groupValues[1].toInt())) }
        albumPictures.matchEntire(path)?.let { match ->
            val pictures = data.getAsJsonObject("pictures").getAsJsonArray(match.groupValues[1])
                ?: return send(exchange, 404, "text/plain", "no such album".toByteArray())
            return json(exchange, JsonObject().apply {
                addProperty("counttotal", pictures.size().toString())
                add("picture", pictures)
            })
        }
        when {
            path == "/jiekou/ad/ad.html" -> json(exchange, data.getAsJsonObject("splash"))
            path == "/jiekou/endpage/ad1.html" -> json(exchange, JsonObject().apply {
                addProperty("total", data.getAsJsonArray("ads").size().toString())
                addProperty("page", "1")
                addProperty("pagecount", "1")
                add("ad", data.getAsJsonArray("ads"))
            })
            path.startsWith("/img/") && File(dir, path).isFile ->
                send(exchange, 200, "image/png", File(dir, path).readBytes())
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    /** One page of the album list; past the last page the list is empty. */
    private fun albums(page: Int): JsonObject {
        val all = data.getAsJsonArray("albums")
        val size = data.get("pageSize").asInt
        val pageAlbums = JsonArray()
        all.drop((page - 1) * size).take(size).forEach(pageAlbums::add)
        return JsonObject().apply {
            addProperty("total", all.size().toString())
            addProperty("page", page.toString())
            addProperty("pagecount", ((all.size() + size - 1) / size).toString())
            add("album", pageAlbums)
        }
    }

    private fun json(exchange: HttpExchange, body: JsonObject) =
        send(exchange, 200, "application/json; charset=utf-8", body.toString().toByteArray())

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
