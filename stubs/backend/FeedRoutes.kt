// Stand-in for the gym's REST backend: feed endpoints (posts shown in the feed and/or the stories strip,
// likes, comments, reports) and the follow/unfollow of a member that the likes list leads to.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** Posts and stories per page of GET /api/feeds. */
const val FEED_PAGE = 10

/** A time as the app's cards parse it (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC); seeded items give their age instead. */
fun createdAt(item: JsonObject): String = item.str("created_at")
    ?: utc(Instant.now().minus((item.int("minutes_ago") ?: 0).toLong(), ChronoUnit.MINUTES))

fun utc(time: Instant): String = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(time)

fun now(): String = utc(Instant.now())

/** Seeded images are paths on this server; uploaded ones are full URLs. */
fun GymServer.image(path: String?): String = if (path.isNullOrEmpty() || path.contains("://")) path.orEmpty() else url + path.trimStart('/')

fun GymServer.nameOf(m: JsonObject?) = "${m?.str("first_name")} ${m?.str("last_name")}"

fun GymServer.post(call: Call): JsonObject = find("feeds", call.int("id")) ?: throw ApiError(404, "Post not found")

fun JsonObject.ids(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }

fun JsonArray.toggle(id: Int?): Boolean {
    val had = remove(com.google.gson.JsonPrimitive(id))
    if (!had) add(id)
    return !had
}

/** A post as models.feeds.FeedData / StoriesData read it, seen by member [me]. */
fun GymServer.feedJson(f: JsonObject, me: JsonObject): JsonObject {
    val author = find("members", f.int("created_by_user_id"))
    return json("id" to f.int("id"), "created_by_user_id" to f.int("created_by_user_id"),
        "author_name" to nameOf(author), "author_picture" to author?.str("profile_picture"),
        "title" to f.str("title"), "plain_text" to f.str("plain_text"), "preview_image" to image(f.str("preview_image")),
        "html_content" to "<p>${f.str("plain_text").orEmpty()}</p>", "created_at" to createdAt(f),
        "total_likes" to f.ids("likes").size(), "is_liked" to if (f.ids("likes").contains(me.get("id"))) 1 else 0,
        "total_comments" to f.ids("comments").size(), "is_reported" to if (f.ids("reports").contains(me.get("id"))) 1 else 0)
}

fun GymServer.feedRoutes() {
    route("GET", "/api/feeds") { call ->
        val me = call.member
        val stories = call.query["type"] == "stories"
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val shown = all("feeds").filter { find("members", it.int("created_by_user_id"))?.int("gym_id") == me.int("gym_id") }
            .filter { it.bool(if (stories) "display_in_stories" else "display_in_feeds") }
            .sortedByDescending { createdAt(it) }
        json("current_page" to page, "last_page" to (shown.size + FEED_PAGE - 1) / FEED_PAGE, "total" to shown.size,
            "data" to shown.drop((page - 1) * FEED_PAGE).take(FEED_PAGE).map { feedJson(it, me) })
    }
    route("POST", "/api/feeds") { call ->
        val me = call.member
        val image = call.body.str("preview_image").orEmpty()
        val feeds = call.body.bool("display_in_feeds")
        val stories = call.body.bool("display_in_stories")
        if (!feeds && !stories) throw ApiError(422, "Choose feeds or stories")
        if (stories && image.isBlank()) throw ApiError(422, "A story needs an image")
        if (call.body.str("plain_text").isNullOrBlank() && image.isBlank()) throw ApiError(422, "The post is empty")
        insert("feeds", json("created_by_user_id" to me.int("id"), "plain_text" to call.body.str("plain_text"),
            "preview_image" to image, "display_in_feeds" to feeds, "display_in_stories" to stories, "created_at" to now(),
            "likes" to JsonArray(), "comments" to JsonArray(), "reports" to JsonArray()))
        message("Post created")
    }
    route("DELETE", "/api/feeds/{id}") { call ->
        val post = post(call)
        if (post.int("created_by_user_id") != call.member.int("id")) throw ApiError(403, "You can only delete your own post")
        // a post can show in both places: deleting it from one keeps it in the other
        post.addProperty(if (call.query["type"] == "stories") "display_in_stories" else "display_in_feeds", false)
        if (!post.bool("display_in_feeds") && !post.bool("display_in_stories")) list("feeds").remove(post)
        message("Post deleted")
    }
    route("POST", "/api/feeds/{id}/like_or_unlike") { call ->
        message(if (post(call).ids("likes").toggle(call.member.int("id"))) "Post liked" else "Post unliked")
    }
    route("GET", "/api/feeds/{id}/likes") { call ->
        val me = call.member
        post(call).ids("likes").mapNotNull { find("members", it.asInt) }.map { m ->
            json("id" to m.int("id"), "first_name" to m.str("first_name"), "last_name" to m.str("last_name"),
                "profile_picture" to m.str("profile_picture"),
                "isFollowing" to if (all("follows").any { it.int("user_id") == m.int("id") && it.int("follower_id") == me.int("id") }) 1 else 0,
                "privacy_profile_page" to if (m.bool("privacy_profile_page")) 1 else 0,
                "privacy_follow_list" to if (m.bool("privacy_follow_list")) 1 else 0,
                "privacy_activities" to if (m.bool("privacy_activities")) 1 else 0)
        }
    }
    route("GET", "/api/feeds/{id}/comments") { call ->
        call.member
        post(call).ids("comments").map { it.asJsonObject }.sortedByDescending { createdAt(it) }.map { c ->
            val m = find("members", c.int("user_id"))
            json("id" to c.int("user_id"), "first_name" to m?.str("first_name"), "last_name" to m?.str("last_name"),
                "profile_picture" to m?.str("profile_picture"), "comment" to c.str("comment"), "created_at" to createdAt(c))
        }
    }
    route("POST", "/api/feeds/{id}/comments") { call ->
        val text = call.body.str("comment")?.trim()
        if (text.isNullOrEmpty()) throw ApiError(422, "The comment field is required.")
        post(call).ids("comments").add(json("user_id" to call.member.int("id"), "comment" to text, "created_at" to now()))
        message("Comment added")
    }
    route("POST", "/api/feeds/{id}/report_or_undo_report") { call ->
        json("is_reported" to post(call).ids("reports").toggle(call.member.int("id")))
    }
}
