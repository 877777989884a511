/*
 * Stand-in for the app's backend server (NetworkConstants.SERVER_URL): serves /api/mobile for
 * YunjikaApiService and NetworkLayer, and /storage/<path> for media and uploaded pictures, on
 * 127.0.0.1 at an ephemeral port, in-process. This file holds the HTTP side, users, tokens and
 * the profile; StubLibrary.kt the contents and authors, StubPlaylists.kt the playlists. Data
 * comes from data/seed.json and lives in memory.
 */
package stubs

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** A reply: status code and a body that is sent as JSON. */
class Reply(val code: Int, val body: Any?)

/** An error reply in the shape of the app's ErrorResponse. */
class HttpError(val code: Int, message: String, val errors: Map<String, List<String>>? = null) : Exception(message)

class StubUser(
    val id: Int,
    var name: String,
    val email: String,
    var password: String,
    val mobile: String?,
    val city: String?,
    val state: String?,
    val pincode: String?,
    val dayitwa: String?,
    val zilla: String?,
    val prant: String?,
    var emailVerifiedAt: String? = null,
    var profilePicture: String? = null,
    var otp: String? = null,
    val createdAt: String = "2026-01-01T00:00:00Z",
    var updatedAt: String = "2026-01-01T00:00:00Z"
)

/** One request as the routes see it. */
class Call(
    val method: String,
    val path: List<String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val rawBody: ByteArray,
    val baseUrl: String
) {
    val json: JsonObject by lazy {
        if (rawBody.isEmpty()) JsonObject() else JsonParser.parseString(String(rawBody)).asJsonObject
    }

    fun string(name: String): String? = json.get(name)?.takeIf { !it.isJsonNull }?.asString

    fun int(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default

    /**
     * Only the exact prefix "Bearer " is stripped, whereas HTTP treats the scheme name as
     * case-insensitive; a header sent as "bearer abc" keeps its prefix here, misses in
     * accessTokens and gets a 401 from optionalUser.
     */
    val bearer: String? get() = headers["authorization"]?.removePrefix("Bearer ")?.trim()
}

class StubBackend : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val seed = Seed.load()
    val library = StubLibrary(seed)
    private val users = seed.users.map {
        StubUser(it.id, it.name, it.email, it.password, it.mobile, it.city, it.state, it.pincode, it.dayitwa, it.zilla, it.prant)
    }.toMutableList()
    val playlists = StubPlaylists(seed, library) { id -> users.first { it.id == id } }
    private val accessTokens = ConcurrentHashMap<String, Int>()
    private val refreshTokens = ConcurrentHashMap<String, Int>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StubBackend {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            // URLDecoder applies form decoding, so a "+" in a path segment becomes a space here,
            // whereas URI path decoding keeps it as a literal plus; the same decode on query keys
            // and values does match form encoding.
            val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
            if (path.firstOrNull() == "storage") {
                serveStorage(exchange, path.drop(1).joinToString("/"))
                return
            }
            val call = Call(
                method = exchange.requestMethod,
                path = if (path.take(2) == listOf("api", "mobile")) path.drop(2) else listOf("-"),
                query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                    .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=')) },
                headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
                rawBody = exchange.requestBody.readBytes(),
                baseUrl = url
            )
            val reply = try {
                route(call)
            } catch (e: HttpError) {
                Reply(e.code, mapOf("success" to false, "message" to e.message, "errors" to e.errors))
            }
            send(exchange, reply.code, gson.toJson(reply.body).toByteArray(), "application/json")
        } catch (e: Exception) {
            send(exchange, 500, gson.toJson(mapOf("success" to false, "message" to e.toString())).toByteArray(), "application/json")
        }
    }

    private fun serveStorage(exchange: HttpExchange, path: String) {
        val bytes = uploads[path] ?: javaClass.classLoader.getResourceAsStream("storage/$path")?.use { it.readBytes() }
        if (bytes == null) {
            send(exchange, 404, ByteArray(0), "text/plain")
        } else {
            val type = when (path.substringAfterLast('.')) {
                "wav" -> "audio/wav"
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                else -> "application/octet-stream"
            }
            send(exchange, 200, bytes, type)
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }

    /** The signed-in user, or null without an Authorization header; an unknown token is a 401. */
    private fun optionalUser(call: Call): StubUser? {
        val token = call.bearer ?: return null
        val id = accessTokens[token] ?: throw HttpError(401, "Unauthenticated.")
        return users.first { it.id == id }
    }

    private fun user(call: Call): StubUser = optionalUser(call) ?: throw HttpError(401, "Unauthenticated.")

    private fun route(call: Call): Reply {
        val p = call.path
        return when {
            call.method == "POST" && p == listOf("register") -> register(call)
            call.method == "POST" && p == listOf("verify-otp") -> verifyOtp(call)
            call.method == "POST" && p == listOf("login") -> login(call)
            call.method == "POST" && p == listOf("token", "refresh") -> refresh(call)
            call.method == "POST" && p == listOf("logout") -> logout(call)
            call.method == "GET" && p == listOf("me") -> ok("", mapOf("user" to userJson(user(call), call)))
            p.firstOrNull() == "profile" -> profile(call, user(call))
            p.firstOrNull() == "playlists" -> playlists.route(call, optionalUser(call))
            call.method == "GET" -> library.route(call) ?: throw HttpError(404, "Not found.")
            else -> throw HttpError(404, "Not found.")
        }
    }

    private fun register(call: Call): Reply {
        val fields = listOf("full_name", "email", "password", "mobile", "city", "pincode")
        val errors = fields.filter { call.string(it).isNullOrBlank() }
            .associateWith { listOf("$it आवश्यक आहे") }.toMutableMap()
        val email = call.string("email")?.trim().orEmpty()
        if (email.isNotEmpty() && users.any { it.email.equals(email, ignoreCase = true) }) {
            errors["email"] = listOf("हा ईमेल आधीच नोंदणीकृत आहे")
        }
        if ((call.string("password")?.length ?: 8) < 8) errors["password"] = listOf("पासवर्ड किमान ८ अक्षरांचा असावा")
        if (errors.isNotEmpty()) throw HttpError(422, "दिलेली माहिती अवैध आहे", errors)
        synchronized(users) {
            users += StubUser(
                id = users.maxOf { it.id } + 1,
                name = call.string("full_name")!!.trim(),
                email = email,
                password = call.string("password")!!,
                mobile = call.string("mobile"),
                city = call.string("city"),
                state = null,
                pincode = call.string("pincode"),
                dayitwa = call.string("dayitwa"),
                zilla = call.string("zilla"),
                prant = call.string("prant"),
                otp = (100000..999999).random().toString(),
                createdAt = now()
            )
        }
        return Reply(201, mapOf("success" to true, "message" to "नोंदणी यशस्वी झाली"))
    }

    private fun verifyOtp(call: Call): Reply {
        val user = users.firstOrNull { it.email.equals(call.string("email"), ignoreCase = true) }
            ?: throw HttpError(404, "वापरकर्ता सापडला नाही")
        if (user.otp == null || user.otp != call.string("otp")) throw HttpError(422, "OTP चुकीचा आहे")
        user.otp = null
        user.emailVerifiedAt = now()
        return Reply(200, mapOf("success" to true, "message" to "ईमेल सत्यापित झाला"))
    }

    private fun login(call: Call): Reply {
        val user = users.firstOrNull { it.email.equals(call.string("email"), ignoreCase = true) }
        if (user == null || user.password != call.string("password")) {
            throw HttpError(422, "ईमेल किंवा पासवर्ड चुकीचा आहे")
        }
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = user.id
        refreshTokens[refresh] = user.id
        return ok("लॉगिन यशस्वी", mapOf("access" to access, "refresh" to refresh, "user" to userJson(user, call)))
    }

    private fun refresh(call: Call): Reply {
        // NetworkLayer's refresh sends the refresh token, YunjikaApiService.refreshToken the access token
        val userId = call.bearer?.let { refreshTokens[it] ?: accessTokens[it] } ?: throw HttpError(401, "Invalid refresh token.")
        val access = newToken()
        accessTokens[access] = userId
        return ok("टोकन नूतनीकरण झाले", mapOf("access" to access))
    }

    private fun logout(call: Call): Reply {
        val user = user(call)
        accessTokens.remove(call.bearer)
        refreshTokens.values.removeIf { it == user.id }
        return Reply(200, mapOf("success" to true, "message" to "लॉगआउट झाले"))
    }

    private fun profile(call: Call, user: StubUser): Reply {
        when {
            call.method == "GET" && call.path.size == 1 -> Unit
            call.method == "PUT" && call.path.size == 1 -> {
                val name = call.string("name")?.trim()
                if (name.isNullOrEmpty()) throw HttpError(422, "नाव आवश्यक आहे", mapOf("name" to listOf("नाव आवश्यक आहे")))
                user.name = name
                user.updatedAt = now()
            }
            call.method == "PUT" && call.path.getOrNull(1) == "password" -> {
                val newPassword = call.string("new_password").orEmpty()
                when {
                    call.string("current_password") != user.password -> throw HttpError(422, "सध्याचा पासवर्ड चुकीचा आहे")
                    newPassword.length < 8 -> throw HttpError(422, "नवीन पासवर्ड किमान ८ अक्षरांचा असावा")
                    newPassword != call.string("new_password_confirmation") -> throw HttpError(422, "पासवर्ड पुष्टी जुळत नाही")
                }
                user.password = newPassword
                return Reply(200, mapOf("success" to true, "message" to "पासवर्ड बदलला", "data" to null))
            }
            call.method == "POST" && call.path.getOrNull(1) == "picture" -> {
                val picture = multipartPart(call, "picture") ?: throw HttpError(422, "फोटो आवश्यक आहे")
                val path = "profile_pictures/${user.id}-${UUID.randomUUID()}.jpg"
                uploads[path] = picture
                user.profilePicture?.let { uploads.remove(it) }
                user.profilePicture = path
            }
            call.method == "DELETE" && call.path.getOrNull(1) == "picture" -> {
                user.profilePicture?.let { uploads.remove(it) }
                user.profilePicture = null
            }
            else -> throw HttpError(404, "Not found.")
        }
        return ok("", mapOf(
            "id" to user.id, "user_id" to user.id, "level" to 1, "name" to user.name, "email" to user.email,
            "profile_pic_url" to user.profilePicture?.let { "${call.baseUrl}/storage/$it" },
            "mobile" to user.mobile, "city" to user.city, "state" to user.state, "pincode" to user.pincode
        ))
    }

    /** The bytes of the named part of a multipart/form-data body. */
    private fun multipartPart(call: Call, name: String): ByteArray? {
        val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"') ?: return null
        val body = String(call.rawBody, Charsets.ISO_8859_1)
        return body.split("--$boundary").firstOrNull { it.contains("name=\"$name\"") }?.let { part ->
            part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun userJson(user: StubUser, call: Call): Map<String, Any?> = mapOf(
        "id" to user.id, "name" to user.name, "email" to user.email,
        "email_verified_at" to user.emailVerifiedAt,
        "profile_picture" to user.profilePicture?.let { "${call.baseUrl}/storage/$it" },
        "created_at" to user.createdAt, "updated_at" to user.updatedAt,
        "userProfile" to mapOf(
            "id" to user.id, "user_id" to user.id, "level" to 1, "state" to user.state, "mobile" to user.mobile,
            "city" to user.city, "pincode" to user.pincode, "dayitwa" to user.dayitwa, "zilla" to user.zilla,
            "prant" to user.prant, "can_add_user" to false, "can_approve_content" to false,
            "can_approve_requests" to false, "can_block_user" to false, "can_change_user_level" to false,
            "can_submit_content" to false, "can_submit_tipan" to false, "is_super_admin" to false,
            "created_at" to user.createdAt, "updated_at" to user.updatedAt
        )
    )

    private fun newToken() = UUID.randomUUID().toString()

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        /** snake_case for the seed's fields; nulls are written, as the real replies carry them. */
        val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeNulls()
            .create()

        fun now(): String = Instant.now().toString()

        fun ok(message: String, data: Any?) = Reply(200, mapOf("success" to true, "message" to message, "data" to data))

        /** Laravel-style page meta for [total] items. */
        fun pagination(page: Int, perPage: Int, total: Int): Map<String, Any> {
            // Unlike Laravel's paginator, which treats a page below 1 as page 1, this echoes the
            // page as given while page() still serves the first page's items: page=0, perPage=10,
            // total=25 gives items 1 to 10, current_page 0, last_page 3 and has_more_pages true.
            val lastPage = maxOf(1, (total + perPage - 1) / perPage)
            return mapOf(
                "current_page" to page, "last_page" to lastPage, "per_page" to perPage,
                "total" to total, "has_more_pages" to (page < lastPage)
            )
        }

        fun <T> page(items: List<T>, page: Int, perPage: Int): List<T> =
            items.drop((page - 1).coerceAtLeast(0) * perPage).take(perPage)
    }
}
