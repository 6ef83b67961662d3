// Stand-in for the gym's REST backend: profile, password, privacy, follows, blocks and the gym's web pages.
package backend

import com.google.gson.JsonObject

/** Whether either of the two members (by user id) has blocked the other. */
fun GymServer.blockedBetween(a: Int?, b: Int?): Boolean {
    val ma = find("members", a) ?: return false
    val mb = find("members", b) ?: return false
    return all("blocks").any {
        (it.int("blocker_id") == a && it.int("member_id") == mb.int("member_id")) ||
            (it.int("blocker_id") == b && it.int("member_id") == ma.int("member_id"))
    }
}

private fun GymServer.following(follower: Int?) = all("follows").filter { it.int("follower_id") == follower }.map { it.int("user_id") }

fun JsonObject.flag(name: String) = if (bool(name)) 1 else 0

fun GymServer.profileRoutes() {
    route("PUT", "/api/users/{id}") { call ->
        val m = call.member
        if (call.int("id") != m.int("id")) throw ApiError(403, "You can only edit your own profile")
        listOf("bio", "profile_picture").filter { call.body.has(it) }.forEach { m.addProperty(it, call.body.str(it)) }
        json("first_name" to m.str("first_name"), "last_name" to m.str("last_name"), "email" to m.str("email"),
            "bio" to m.str("bio"), "profile_picture" to m.str("profile_picture"), "email_change_requests" to listOf<Any>())
    }

    route("PUT", "/api/profile/password") { call ->
        val m = call.member
        if (call.int("user_id") != m.int("id")) throw ApiError(403, "You can only change your own password")
        if (call.body.str("old_password") != m.str("password")) throw ApiError(422, "Old password is incorrect")
        m.addProperty("password", call.body.str("new_password"))
        tokens.values.removeAll { it == m.int("id") }
        message("Password updated")
    }

    route("GET", "/api/profile/privacy") { call ->
        val m = call.member
        json("privacy_profile_page" to m.bool("privacy_profile_page"), "privacy_follow_list" to m.bool("privacy_follow_list"),
            "privacy_activities" to m.bool("privacy_activities"))
    }

    route("PUT", "/api/profile/privacy") { call ->
        val m = call.member
        if (call.int("user_id") != m.int("id")) throw ApiError(403, "You can only change your own privacy")
        listOf("privacy_profile_page", "privacy_follow_list", "privacy_activities").forEach { m.addProperty(it, call.body.bool(it)) }
        message("Privacy updated")
    }

    route("GET", "/api/member_app/member_profile") { call ->
        val me = call.member
        val other = find("members", call.int("user_id"))
        if (other == null || other.int("gym_id") != me.int("gym_id") || blockedBetween(me.int("id"), other.int("id"))) throw ApiError(422, "Member not found")
        val mutual = following(me.int("id")).intersect(following(other.int("id")).toSet())
            .mapNotNull { find("members", it) }.filter { !blockedBetween(me.int("id"), it.int("id")) }
        json("member_details" to json("id" to other.int("member_id"), "user_id" to other.int("id"),
            "first_name" to other.str("first_name"), "last_name" to other.str("last_name"),
            "profile_picture" to other.str("profile_picture"), "bio" to other.str("bio"),
            "privacy_activities" to other.flag("privacy_activities"), "privacy_follow_list" to other.flag("privacy_follow_list"),
            "privacy_profile_page" to other.flag("privacy_profile_page")),
            "followers_count" to all("follows").count { it.int("user_id") == other.int("id") },
            "following_count" to following(other.int("id")).size,
            "group_class_count" to all("group_classes").count { c -> c.getAsJsonArray("members").any { it.asInt == other.int("id") } },
            "mutual_connections" to mutual.map { json("first_name" to it.str("first_name"), "last_name" to it.str("last_name"), "profile_picture" to it.str("profile_picture")) },
            "is_following" to following(me.int("id")).contains(other.int("id")))
    }

    route("POST", "/api/profile/connections/follow/{user_id}") { call ->
        val me = call.member
        val target = call.int("user_id")
        val member = find("members", target)
        if (target == me.int("id") || blockedBetween(me.int("id"), target)) throw ApiError(422, "You can't follow this member")
        if (member != null && (member.bool("privacy_follow_list") || member.bool("privacy_profile_page"))) throw ApiError(422, "This member doesn't accept followers")
        if (member == null && all("staff").none { it.int("user_id") == target }) throw ApiError(422, "User not found")
        if (!following(me.int("id")).contains(target)) insert("follows", json("follower_id" to me.int("id"), "user_id" to target))
        message("Followed")
    }

    route("POST", "/api/profile/connections/unfollow/{user_id}") { call ->
        val me = call.member
        list("follows").removeAll { it.asJsonObject.int("follower_id") == me.int("id") && it.asJsonObject.int("user_id") == call.int("user_id") }
        message("Unfollowed")
    }

    route("GET", "/api/member_app/blocked_members") { call ->
        all("blocks").filter { it.int("blocker_id") == call.member.int("id") }
            .mapNotNull { b -> all("members").firstOrNull { it.int("member_id") == b.int("member_id") } }
            .map { json("id" to it.int("member_id"), "first_name" to it.str("first_name"), "last_name" to it.str("last_name")) }
    }

    // blocks the member, or unblocks one already blocked; a block ends the follows between the two
    route("POST", "/api/member_app/blocked_members") { call ->
        val me = call.member
        val other = all("members").firstOrNull { it.int("member_id") == call.body.int("member_id") && it.int("gym_id") == me.int("gym_id") }
        if (other == null || other.int("id") == me.int("id")) throw ApiError(422, "Member not found")
        val mine = list("blocks").firstOrNull { it.asJsonObject.int("blocker_id") == me.int("id") && it.asJsonObject.int("member_id") == other.int("member_id") }
        if (mine != null) {
            list("blocks").remove(mine)
            message("Member unblocked")
        } else {
            insert("blocks", json("blocker_id" to me.int("id"), "member_id" to other.int("member_id")))
            list("follows").removeAll { f -> val o = f.asJsonObject
                (o.int("follower_id") == me.int("id") && o.int("user_id") == other.int("id")) || (o.int("follower_id") == other.int("id") && o.int("user_id") == me.int("id")) }
            message("Member blocked")
        }
    }

    route("GET", "/api/gym/terms-and-conditions") { call ->
        call.member
        json("terms_and_conditions_url" to (find("gyms", call.int("gym_id")) ?: throw ApiError(422, "Gym not found")).str("terms_url"))
    }

    route("GET", "/api/gym/privacy-policy") { call ->
        call.member
        json("privacy_policy_url" to (find("gyms", call.int("gym_id")) ?: throw ApiError(422, "Gym not found")).str("privacy_policy_url"))
    }
}
