// Stand-in for the gym's REST backend: chat endpoints. The messages themselves travel through Firestore;
// the backend learns of each one from the push notification request the app sends with it
// (POST /api/messages/notifications), and the inbox and the chat contact list are computed from those.
package backend

import com.google.gson.JsonObject

/** Members per page of a group's member list. */
const val GROUP_MEMBERS_PAGE = 10

fun GymServer.myGroups(me: JsonObject) = all("chat_groups")
    .filter { g -> g.int("gym_id") == me.int("gym_id") && g.ids("members").any { it.asInt == me.int("id") } }

fun GymServer.groupOf(call: Call) = groupFor(call.int("group_id"), call.member)

fun GymServer.groupFor(id: Int?, me: JsonObject): JsonObject {
    val group = find("chat_groups", id) ?: throw ApiError(404, "Group not found")
    if (group.ids("members").none { it.asInt == me.int("id") }) throw ApiError(403, "You are not a member of this group")
    return group
}

fun GymServer.groupJson(g: JsonObject) = json("id" to g.int("id"), "group_name" to g.str("name"),
    "gym_category_id" to g.int("gym_category_id"), "members" to g.ids("members").size(),
    "image_array" to g.ids("members").mapNotNull { find("members", it.asInt)?.str("profile_picture") })

fun GymServer.memberJson(m: JsonObject) = json("id" to m.int("id"), "first_name" to m.str("first_name"),
    "last_name" to m.str("last_name"), "profile_picture" to m.str("profile_picture"), "mobile" to m.str("mobile"),
    "role" to "member", "privacy_activities" to if (m.bool("privacy_activities")) 1 else 0,
    "privacy_profile_page" to if (m.bool("privacy_profile_page")) 1 else 0)

/** The last personal message with each member [me] has chatted with, newest first: (member, message). */
fun GymServer.conversations(me: JsonObject): List<Pair<JsonObject, JsonObject>> = all("messages")
    .filter { it.int("group_id") == null && (it.int("sender_id") == me.int("id") || it.int("to") == me.int("id")) }
    .groupBy { if (it.int("sender_id") == me.int("id")) it.int("to") else it.int("sender_id") }
    .mapNotNull { (other, messages) -> find("members", other)?.let { it to messages.maxByOrNull { m -> m.int("id")!! }!! } }
    .sortedByDescending { it.second.int("id") }

/** No message to [me] (personal, or in one of their groups) has arrived since they last read the inbox. */
fun GymServer.inboxRead(me: JsonObject) = all("messages").none { msg ->
    msg.int("id")!! > (me.int("inbox_read_upto") ?: 0) && msg.int("sender_id") != me.int("id") &&
        (msg.int("group_id")?.let { g -> myGroups(me).any { it.int("id") == g } } ?: (msg.int("to") == me.int("id")))
}

fun GymServer.chatRoutes() {
    route("GET", "/api/messages/groups") { call ->
        val search = call.query["search"].orEmpty()
        myGroups(call.member).filter { it.str("name").orEmpty().contains(search, true) }.map { groupJson(it) }
    }
    route("GET", "/api/messages/inbox") { call ->
        val me = call.member
        me.addProperty("inbox_read_upto", all("messages").maxOfOrNull { it.int("id")!! } ?: 0)
        json("personal_chats" to conversations(me).map { (m, last) ->
            memberJson(m).apply {
                addProperty("last_message", last.str("message")); addProperty("last_message_created_at", last.str("created_at"))
                addProperty("my_message", last.int("sender_id") == me.int("id"))
            }
        }, "group_chats" to myGroups(me).mapNotNull { g ->
            all("messages").filter { it.int("group_id") == g.int("id") }.maxByOrNull { it.int("id")!! }?.let { last ->
                groupJson(g).apply {
                    addProperty("last_message", last.str("message")); addProperty("last_message_created_at", last.str("created_at"))
                }
            }
        })
    }
    route("GET", "/api/messages/contact-list") { call ->
        conversations(call.member).map { (m, last) ->
            json("id" to m.int("id"), "first_name" to m.str("first_name"), "last_name" to m.str("last_name"),
                "profile_picture" to m.str("profile_picture"), "last_message" to last.str("message"), "updated_at" to last.str("created_at"))
        }
    }
    route("GET", "/api/messages/all-contacts") { call ->
        val me = call.member
        val search = call.query["search"].orEmpty()
        all("members").filter { it.int("gym_id") == me.int("gym_id") && it.int("id") != me.int("id") }
            .filter { nameOf(it).contains(search, true) }.map { memberJson(it) }
    }
    route("GET", "/api/messages/groups/{group_id}/members") { call ->
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val members = groupOf(call).ids("members").mapNotNull { find("members", it.asInt) }
        json("current_page" to page, "last_page" to (members.size + GROUP_MEMBERS_PAGE - 1) / GROUP_MEMBERS_PAGE,
            "data" to members.drop((page - 1) * GROUP_MEMBERS_PAGE).take(GROUP_MEMBERS_PAGE).map {
                json("first_name" to it.str("first_name"), "last_name" to it.str("last_name"), "profile_picture" to it.str("profile_picture"))
            })
    }
    route("POST", "/api/messages/groups/{group_id}/leave") { call ->
        val group = groupOf(call)
        group.ids("members").remove(call.member.get("id"))
        message("You left ${group.str("name")}")
    }
    route("POST", "/api/messages/notifications") { call ->
        val me = call.member
        val text = call.body.str("message")
        if (text.isNullOrBlank()) throw ApiError(422, "The message field is required.")
        val groupId = call.body.int("group_id")
        if (groupId != null) groupFor(groupId, me)
        else call.body.int("to") ?: throw ApiError(422, "The to field is required.")
        insert("messages", json("sender_id" to me.int("id"), "to" to call.body.int("to"), "group_id" to groupId,
            "title" to call.body.str("title"), "message" to text, "created_at" to now()))
        message("Notification sent")
    }
}
