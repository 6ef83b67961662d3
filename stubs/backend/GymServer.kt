// Stand-in for the gym's REST backend (the paths of network/APIs.kt), which can't be had here:
// a small HTTP server on loopback over in-memory state seeded from seed.json. Every answer is
// computed from the request and that state. Errors follow the app's convention: {"message": ...},
// 401 "Token is not valid" for an unknown token.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiError(val code: Int, message: String) : Exception(message)

class Call(
    val server: GymServer,
    val path: Map<String, String>,
    val query: Map<String, String>,
    val body: JsonObject,
    private val token: String?
) {
    /** The signed-in member, or 401 "Token is not valid". */
    val member: JsonObject by lazy {
        server.tokens[token]?.let { server.find("members", it) } ?: throw ApiError(401, "Token is not valid")
    }

    fun int(name: String): Int = (path[name] ?: query[name] ?: body.str(name))?.toIntOrNull()
        ?: throw ApiError(422, "$name is required")
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
fun JsonObject.int(name: String): Int? = get(name)?.takeIf { !it.isJsonNull }?.asInt
fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
fun json(vararg pairs: Pair<String, Any?>): JsonObject = GymServer.gson.toJsonTree(mapOf(*pairs)).asJsonObject
fun message(text: String) = json("message" to text)

class GymServer(seed: File = File(System.getProperty("zenbly.backend.seed", "stubs/backend/seed.json"))) {

    companion object {
        val gson: Gson = GsonBuilder().create()
        private var running: GymServer? = null

        /** Starts a server on the seed's state, in place of the last one, and points APIClient at it (-Dzenbly.api_url). */
        @Synchronized
        fun start(): GymServer = GymServer().also {
            running?.http?.stop(0)
            it.listen()
            System.setProperty("zenbly.api_url", it.url)
            running = it
        }
    }

    val db: JsonObject = JsonParser.parseString(seed.readText()).asJsonObject
    val tokens = mutableMapOf<String?, Int>()
    /** OTPs sent by "SMS", by mobile number: printed, since no SMS can leave this machine. */
    val otps = mutableMapOf<String, Int>()
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Any?)
    private val routes = mutableListOf<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${http.address.port}/"
    @Volatile var busy = 0
    @Volatile var lastAnswer = 0L
    @Volatile var lastRequest = 0L

    init {
        accountRoutes()
        scheduleRoutes()
        paymentRoutes()
        feedRoutes()
        chatRoutes()
        profileRoutes()
        healthRoutes()
    }

    fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        val names = Regex("\\{(\\w+)\\}").findAll(pattern).map { it.groupValues[1] }.toList()
        routes.add(Route(method, Regex(pattern.replace(Regex("\\{\\w+\\}"), "([^/]+)")), names, handler))
    }

    fun list(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    fun all(name: String): List<JsonObject> = list(name).map { it.asJsonObject }
    fun find(name: String, id: Int?): JsonObject? = all(name).firstOrNull { it.int("id") == id }
    fun insert(name: String, item: JsonObject): JsonObject {
        item.addProperty("id", (all(name).mapNotNull { it.int("id") }.maxOrNull() ?: 0) + 1)
        list(name).add(item)
        return item
    }

    fun signIn(member: JsonObject): String {
        val token = "tok-" + java.util.UUID.randomUUID()
        tokens[token] = member.int("id")!!
        return token
    }

    fun sendOtp(mobile: String): Int {
        val otp = (1000..9999).random()
        otps[mobile] = otp
        println("[backend] OTP for $mobile: $otp")
        return otp
    }

    private fun listen() {
        http.createContext("/") { exchange -> synchronized(this) { answer(exchange) } }
        http.start()
    }

    private fun decode(query: String?): Map<String, String> = query.orEmpty().split("&").filter { it.contains("=") }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun answer(exchange: HttpExchange) {
        busy++
        lastRequest = System.currentTimeMillis()
        var code = 200
        var out: JsonElement
        try {
            val path = exchange.requestURI.path
            val (route, match) = routes.firstNotNullOfOrNull { route ->
                route.regex.matchEntire(path)?.takeIf { route.method == exchange.requestMethod }?.let { route to it }
            } ?: throw ApiError(404, "Not found")
            val params = route.names.zip(match.groupValues.drop(1)).toMap()
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            out = gson.toJsonTree(route.handler(Call(this, params, decode(exchange.requestURI.rawQuery), body, token)) ?: message("ok"))
        } catch (e: ApiError) {
            code = e.code
            out = message(e.message.orEmpty())
        } catch (e: Exception) {
            code = 500
            out = message(e.toString())
        }
        val bytes = gson.toJson(out).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
        lastAnswer = System.currentTimeMillis()
        busy--
    }
}
