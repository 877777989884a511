/*
 * Stand-in for the backend's library: contents, categories, hashtags and authors, read from
 * data/seed.json and answered in the reply shapes of the app's models (see StubBackend.kt).
 */
package stubs

import java.net.URLEncoder

class Seed(
    val categories: List<SeedCategory>,
    val hashtags: List<SeedHashtag>,
    val authors: List<SeedAuthor>,
    val contents: List<SeedContent>,
    val users: List<SeedUser>,
    val playlists: List<SeedPlaylist>
) {
    companion object {
        fun load(): Seed = StubBackend.gson.fromJson(
            Seed::class.java.classLoader.getResource("data/seed.json")!!.readText(),
            Seed::class.java
        )
    }
}

class SeedCategory(val id: Int, val name: String, val displayName: String, val createdAt: String, val updatedAt: String)

class SeedHashtag(
    val id: Int, val name: String, val slug: String, val description: String?, val color: String,
    val createdAt: String?, val updatedAt: String?
)

class SeedAuthor(
    val id: Int, val name: String, val bio: String?, val birthDate: String?, val deathDate: String?,
    val picture: String?, val createdAt: String, val updatedAt: String
)

class SeedContent(
    val id: Int, val title: String, val slug: String, val description: String?, val contentType: String,
    val content: String?, val path: String?, val thumbnail: String?, val level: Int, val status: String,
    val durationInSeconds: Int?, val externalLink: String?, val additionalInfo: String?,
    val contentLang: String, val contentQuality: String, val publishedAt: String,
    val categoryId: Int?, val authorId: Int?, val hashtagIds: List<Int>, val featured: Boolean
)

class SeedUser(
    val id: Int, val name: String, val email: String, val password: String, val mobile: String?,
    val city: String?, val state: String?, val pincode: String?, val dayitwa: String?,
    val zilla: String?, val prant: String?
)

class SeedPlaylist(
    val id: Int, val userId: Int, val name: String, val description: String?, val visibility: String,
    val contentIds: List<Int>
)

class StubLibrary(private val seed: Seed) {
    private val contentsPerPage = 10

    fun content(id: Int): SeedContent? = seed.contents.firstOrNull { it.id == id }

    private fun contentsCount(authorId: Int) = seed.contents.count { it.authorId == authorId }

    fun authorJson(author: SeedAuthor): Map<String, Any?> = mapOf(
        "id" to author.id, "name" to author.name, "bio" to author.bio, "birth_date" to author.birthDate,
        "death_date" to author.deathDate, "picture" to author.picture,
        "contents_count" to contentsCount(author.id), "created_at" to author.createdAt,
        "updated_at" to author.updatedAt
    )

    fun contentJson(content: SeedContent): Map<String, Any?> = mapOf(
        "id" to content.id, "title" to content.title, "slug" to content.slug,
        "description" to content.description, "content_type" to content.contentType,
        "content" to content.content, "path" to content.path, "thumbnail" to content.thumbnail,
        "level" to content.level, "status" to content.status,
        "duration_in_seconds" to content.durationInSeconds, "external_link" to content.externalLink,
        "additional_info" to content.additionalInfo, "content_lang" to content.contentLang,
        "content_quality" to content.contentQuality, "published_at" to content.publishedAt,
        "category" to seed.categories.firstOrNull { it.id == content.categoryId },
        "author" to seed.authors.firstOrNull { it.id == content.authorId }?.let { authorJson(it) },
        "hashtags" to seed.hashtags.filter { it.id in content.hashtagIds }
    )

    private fun contentPage(call: Call, contents: List<SeedContent>, perPage: Int = contentsPerPage): Map<String, Any?> {
        val page = call.int("page", 1)
        return mapOf(
            "contents" to StubBackend.page(contents, page, perPage).map { contentJson(it) },
            "pagination" to StubBackend.pagination(page, perPage, contents.size)
        )
    }

    private fun notFound(what: String): Nothing = throw HttpError(404, "$what सापडले नाही")

    fun route(call: Call): Reply? {
        val p = call.path
        return when (p.firstOrNull()) {
            "contents" -> contents(call, p.drop(1))
            "categories" -> when (p.size) {
                1 -> StubBackend.ok("", seed.categories)
                else -> StubBackend.ok("", seed.categories.firstOrNull { it.id == p[1].toIntOrNull() } ?: notFound("विभाग"))
            }
            "hashtags" -> when {
                p.size == 1 -> StubBackend.ok("", mapOf("hashtags" to seed.hashtags, "pagination" to null))
                p[1] == "popular" -> StubBackend.ok("", mapOf(
                    "hashtags" to seed.hashtags.sortedByDescending { tag -> seed.contents.count { tag.id in it.hashtagIds } },
                    "pagination" to null
                ))
                else -> StubBackend.ok("", seed.hashtags.firstOrNull { it.slug == p[1] } ?: notFound("हॅशटॅग"))
            }
            "authors" -> authors(call, p.drop(1))
            else -> null
        }
    }

    private fun contents(call: Call, p: List<String>): Reply {
        val published = seed.contents.sortedByDescending { it.publishedAt }
        return when {
            p.isEmpty() -> {
                val search = call.query["search"]?.trim()?.lowercase().orEmpty()
                StubBackend.ok("", contentPage(call, published.filter {
                    search.isEmpty() || it.title.lowercase().contains(search) ||
                        it.description.orEmpty().lowercase().contains(search)
                }))
            }
            p == listOf("featured") -> StubBackend.ok("", contentPage(call, published.filter { it.featured }))
            p[0] == "category" -> {
                val id = p.getOrNull(1)?.toIntOrNull()
                if (seed.categories.none { it.id == id }) notFound("विभाग")
                StubBackend.ok("", contentPage(call, published.filter { it.categoryId == id }))
            }
            p[0] == "hashtag" -> {
                val tag = seed.hashtags.firstOrNull { it.slug == p.getOrNull(1) } ?: notFound("हॅशटॅग")
                StubBackend.ok("", contentPage(call, published.filter { tag.id in it.hashtagIds }))
            }
            p.size == 2 && p[1] == "share" -> share(call, seed.contents.firstOrNull { it.slug == p[0] } ?: notFound("कंटेंट"))
            p.size == 1 -> StubBackend.ok("", contentJson(seed.contents.firstOrNull { it.slug == p[0] } ?: notFound("कंटेंट")))
            else -> notFound("पान")
        }
    }

    private fun share(call: Call, content: SeedContent): Reply {
        val params = listOfNotNull(
            call.query["referrer"]?.let { "referrer=${enc(it)}" },
            call.query["campaign"]?.let { "campaign=${enc(it)}" }
        )
        // share_url is built on a host under the reserved .example domain, which never resolves,
        // and not on this server's call.baseUrl.
        val url = "https://contenthub.example/share/content/${content.slug}" +
            if (params.isEmpty()) "" else "?" + params.joinToString("&")
        val text = enc("${content.title} $url")
        return StubBackend.ok("", mapOf(
            "share_url" to url,
            "deep_link" to "yunjika://content/${content.slug}",
            "content" to mapOf("id" to content.id, "title" to content.title, "slug" to content.slug, "thumbnail" to content.thumbnail),
            "social_share" to mapOf(
                "whatsapp" to "https://wa.me/?text=$text",
                "telegram" to "https://t.me/share/url?url=${enc(url)}",
                "twitter" to "https://twitter.com/intent/tweet?text=$text",
                "facebook" to "https://www.facebook.com/sharer/sharer.php?u=${enc(url)}"
            ),
            "message" to content.title
        ))
    }

    private fun authors(call: Call, p: List<String>): Reply {
        if (p.isEmpty()) {
            val search = call.query["search"]?.trim()?.lowercase().orEmpty()
            val matching = seed.authors.filter { search.isEmpty() || it.name.lowercase().contains(search) }
            val sorted = when (call.query["sort_by"]) {
                "contents_count" -> matching.sortedWith(compareBy({ contentsCount(it.id) }, { it.name }))
                "created_at" -> matching.sortedBy { it.createdAt }
                else -> matching.sortedBy { it.name }
            }.let { if (call.query["order"] == "desc") it.reversed() else it }
            val page = call.int("page", 1)
            val perPage = call.int("per_page", 20)
            return StubBackend.ok("", mapOf(
                "authors" to StubBackend.page(sorted, page, perPage).map { authorJson(it) },
                "pagination" to StubBackend.pagination(page, perPage, sorted.size)
            ))
        }
        if (p == listOf("popular")) {
            return StubBackend.ok("", seed.authors.filter { contentsCount(it.id) > 0 }
                .sortedByDescending { contentsCount(it.id) }
                .take(call.int("limit", 20))
                .map { authorJson(it) })
        }
        val author = seed.authors.firstOrNull { it.id == p[0].toIntOrNull() } ?: notFound("वक्ता")
        if (p.size == 1) return StubBackend.ok("", authorJson(author))
        val type = call.query["content_type"]
        val contents = seed.contents.filter { it.authorId == author.id && (type == null || it.contentType == type) }
            .sortedByDescending { it.publishedAt }
        return StubBackend.ok("", mapOf("author" to authorJson(author)) + contentPage(call, contents, call.int("per_page", contentsPerPage)))
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
