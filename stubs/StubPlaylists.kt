/*
 * Stand-in for the backend's playlists: owned by users, private or public, with their contents,
 * clones and popularity (see StubBackend.kt). Seeded from data/seed.json, kept in memory.
 */
package stubs

class StubPlaylist(
    val id: Int,
    val userId: Int,
    var name: String,
    var description: String?,
    var visibility: String,
    val contentIds: MutableList<Int>,
    val clonedFromId: Int? = null,
    val createdAt: String = "2026-01-01T00:00:00Z",
    var updatedAt: String = "2026-01-01T00:00:00Z"
)

class StubPlaylists(seed: Seed, private val library: StubLibrary, private val userById: (Int) -> StubUser) {
    private val playlists = seed.playlists.map {
        StubPlaylist(it.id, it.userId, it.name, it.description, it.visibility, it.contentIds.toMutableList())
    }.toMutableList()

    private fun json(playlist: StubPlaylist): Map<String, Any?> = mapOf(
        "id" to playlist.id, "user_id" to playlist.userId, "name" to playlist.name,
        "description" to playlist.description, "visibility" to playlist.visibility,
        "user" to owner(playlist.userId),
        "contents_count" to playlist.contentIds.size,
        "cloned_from" to playlists.firstOrNull { it.id == playlist.clonedFromId }?.let {
            mapOf("id" to it.id, "name" to it.name, "user" to owner(it.userId))
        },
        "created_at" to playlist.createdAt, "updated_at" to playlist.updatedAt
    )

    private fun owner(userId: Int) = mapOf("id" to userId, "name" to userById(userId).name)

    private fun list(call: Call, items: List<StubPlaylist>): Reply {
        val page = call.int("page", 1)
        val perPage = call.int("per_page", 20)
        return StubBackend.ok("", mapOf(
            "playlists" to StubBackend.page(items, page, perPage).map { json(it) },
            "pagination" to StubBackend.pagination(page, perPage, items.size)
        ))
    }

    private fun clones(playlist: StubPlaylist) = playlists.count { it.clonedFromId == playlist.id }

    fun route(call: Call, user: StubUser?): Reply = synchronized(playlists) {
        val p = call.path.drop(1)
        val public = playlists.filter { it.visibility == "public" }
        when {
            p == listOf("public") && call.method == "GET" -> {
                val search = call.query["search"]?.trim()?.lowercase().orEmpty()
                list(call, public.filter {
                    search.isEmpty() || it.name.lowercase().contains(search) ||
                        it.description.orEmpty().lowercase().contains(search)
                })
            }
            p == listOf("popular") && call.method == "GET" -> StubBackend.ok("", public
                .sortedWith(compareByDescending<StubPlaylist> { clones(it) }.thenByDescending { it.contentIds.size })
                .take(call.int("limit", 20))
                .map { json(it) })
            p.isEmpty() -> {
                val me = user ?: throw HttpError(401, "Unauthenticated.")
                if (call.method == "GET") {
                    list(call, playlists.filter { it.userId == me.id }.sortedByDescending { it.id })
                } else {
                    create(call, me)
                }
            }
            else -> {
                val me = user ?: throw HttpError(401, "Unauthenticated.")
                val playlist = playlists.firstOrNull { it.id == p[0].toIntOrNull() }
                    ?: throw HttpError(404, "प्लेलिस्ट सापडली नाही")
                val isOwner = playlist.userId == me.id
                if (!isOwner && (playlist.visibility != "public" || call.method != "GET" && p.getOrNull(1) != "clone")) {
                    throw HttpError(403, "या प्लेलिस्टमध्ये प्रवेश नाही")
                }
                member(call, me, playlist, p.drop(1))
            }
        }
    }

    private fun create(call: Call, me: StubUser): Reply {
        val name = call.string("name")?.trim()
        if (name.isNullOrEmpty()) throw HttpError(422, "प्लेलिस्टचे नाव आवश्यक आहे", mapOf("name" to listOf("नाव आवश्यक आहे")))
        val playlist = StubPlaylist(
            id = playlists.maxOf { it.id } + 1, userId = me.id, name = name,
            description = call.string("description"), visibility = visibility(call.string("visibility") ?: "private"),
            contentIds = mutableListOf(), createdAt = StubBackend.now()
        )
        playlists += playlist
        return Reply(201, mapOf("success" to true, "message" to "प्लेलिस्ट तयार झाली", "data" to json(playlist)))
    }

    private fun visibility(value: String): String =
        value.takeIf { it == "public" || it == "private" } ?: throw HttpError(422, "अवैध दृश्यता")

    private fun member(call: Call, me: StubUser, playlist: StubPlaylist, rest: List<String>): Reply {
        val action = call.method to rest
        return when {
            action == ("GET" to emptyList<String>()) -> StubBackend.ok("", mapOf(
                "playlist" to json(playlist),
                "contents" to playlist.contentIds.mapNotNull { library.content(it) }.map { library.contentJson(it) }
            ))
            action == ("PATCH" to emptyList<String>()) -> {
                call.string("name")?.let {
                    if (it.isBlank()) throw HttpError(422, "प्लेलिस्टचे नाव आवश्यक आहे")
                    playlist.name = it.trim()
                }
                if (call.json.has("description")) playlist.description = call.string("description")
                call.string("visibility")?.let { playlist.visibility = visibility(it) }
                playlist.updatedAt = StubBackend.now()
                StubBackend.ok("प्लेलिस्ट अपडेट झाली", json(playlist))
            }
            action == ("DELETE" to emptyList<String>()) -> {
                playlists.remove(playlist)
                Reply(200, mapOf("success" to true, "message" to "प्लेलिस्ट हटवली"))
            }
            action == ("POST" to listOf("clone")) -> {
                val copy = StubPlaylist(
                    id = playlists.maxOf { it.id } + 1, userId = me.id,
                    name = call.string("name") ?: playlist.name, description = playlist.description,
                    visibility = "private", contentIds = playlist.contentIds.toMutableList(),
                    clonedFromId = playlist.id, createdAt = StubBackend.now()
                )
                playlists += copy
                Reply(201, mapOf("success" to true, "message" to "प्लेलिस्ट कॉपी झाली", "data" to json(copy)))
            }
            action == ("POST" to listOf("contents")) -> {
                val contentId = call.json.get("content_id")?.asInt ?: throw HttpError(422, "content_id आवश्यक आहे")
                if (library.content(contentId) == null) throw HttpError(404, "कंटेंट सापडले नाही")
                add(playlist, listOf(contentId))
                Reply(200, mapOf("success" to true, "message" to "कंटेंट जोडले"))
            }
            action == ("POST" to listOf("contents", "batch")) -> {
                val ids = call.json.getAsJsonArray("content_ids")?.map { it.asInt }
                    ?: throw HttpError(422, "content_ids आवश्यक आहे")
                val added = add(playlist, ids)
                Reply(200, mapOf("success" to true, "message" to "$added कंटेंट जोडले"))
            }
            call.method == "DELETE" && rest.size == 2 && rest[0] == "contents" -> {
                if (!playlist.contentIds.remove(rest[1].toIntOrNull())) throw HttpError(404, "कंटेंट प्लेलिस्टमध्ये नाही")
                Reply(200, mapOf("success" to true, "message" to "कंटेंट काढले"))
            }
            else -> throw HttpError(404, "Not found.")
        }
    }

    /** Adds the known contents not yet in the playlist; returns how many were added. */
    private fun add(playlist: StubPlaylist, ids: List<Int>): Int {
        val missing = ids.filter { library.content(it) != null && it !in playlist.contentIds }.distinct()
        if (ids.size == 1 && library.content(ids[0]) != null && missing.isEmpty()) {
            throw HttpError(422, "कंटेंट आधीच प्लेलिस्टमध्ये आहे")
        }
        playlist.contentIds += missing
        playlist.updatedAt = StubBackend.now()
        return missing.size
    }
}
