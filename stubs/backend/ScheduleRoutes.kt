// Stand-in for the gym's REST backend: schedule, group classes, bookings, crèche, trainers and PT requests.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** When a session starts: "day" is counted from today, "start" is the gym's local time. */
fun sessionStart(s: JsonObject): LocalDateTime = LocalDateTime.of(LocalDate.now().plusDays(s.int("day")!!.toLong()), LocalTime.parse(s.str("start")))

/** A local time as the app's *_utc fields carry it. */
fun isoUtc(t: LocalDateTime): String = t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))

/** The app sends dates as y-M-d, with or without leading zeros. */
fun parseDate(text: String?): LocalDate = text?.split("-")?.takeIf { it.size == 3 }
    ?.let { (y, m, d) -> LocalDate.of(y.toInt(), m.toInt(), d.toInt()) } ?: throw ApiError(422, "date is invalid")

private val seconds = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun GymServer.bookingsOf(sessionId: Int?, status: String) =
    all("bookings").filter { it.int("session_id") == sessionId && it.str("status") == status }

/** The member's live booking of a session (booked, waitlisted or with a cancellation requested). */
fun GymServer.bookingOf(member: JsonObject, sessionId: Int?) = all("bookings").firstOrNull {
    it.int("session_id") == sessionId && it.int("member_id") == member.int("id") && it.str("status") != "cancelled"
}

/** The session is one of [m]'s gym: its class is the gym's. */
fun GymServer.inGym(s: JsonObject, m: JsonObject) = find("group_classes", s.int("gym_category_id"))?.int("gym_id") == m.int("gym_id")

private fun GymServer.bookingsBetween(m: JsonObject, from: LocalDate, to: LocalDate): JsonObject {
    val sessions = all("sessions").filter { sessionStart(it).toLocalDate() in from..to }
        .filter { inGym(it, m) }
        .sortedBy { sessionStart(it) }
    val mine = sessions.mapNotNull { s -> bookingOf(m, s.int("id"))?.let { sessionJson(s, it.int("id"), m.int("member_id")) } }
    val open = sessions.filter { bookingOf(m, it.int("id")) == null }.map { sessionJson(it) }
    return json("bookings" to mine, "available_sessions" to open)
}

/** A bookable slot of a group class (models.user.GroupclassSlots) as the member sees it. */
private fun GymServer.slotJson(s: JsonObject, m: JsonObject): JsonObject {
    val booked = bookingsOf(s.int("id"), "booked")
    val waiting = bookingsOf(s.int("id"), "waitlisted")
    val mine = bookingOf(m, s.int("id"))
    val staff = find("staff", s.int("trainer_id"))
    val full = booked.size >= s.int("member_limit")!!
    return json("id" to s.int("id"), "session_start_time_utc" to isoUtc(sessionStart(s)),
        "booking_id" to mine?.int("id"),
        "booking_status" to when (mine?.str("status")) { null -> "unbooked"; "waitlisted" -> "waiting_list"; else -> "confirmed" },
        "description" to find("group_classes", s.int("gym_category_id"))?.str("description"),
        "bookings_image_array" to booked.mapNotNull { find("members", it.int("member_id"))?.str("profile_picture") }.filter { it.isNotEmpty() },
        "bookings" to booked.mapNotNull { find("members", it.int("member_id")) }.map {
            json("member" to json("id" to it.int("member_id"), "privacy_profile_page" to it.bool("privacy_profile_page"),
                "privacy_activities" to it.bool("privacy_activities"),
                "user" to json("id" to it.int("id"), "first_name" to it.str("first_name"), "last_name" to it.str("last_name"),
                    "profile_picture" to it.str("profile_picture"))))
        },
        "bookings_count" to booked.size, "training_type" to s.str("training_type"),
        "lockout_period" to (s.int("lockout_period") ?: 0), "penalty_fee" to (s.get("penalty_fee")?.asDouble ?: 0.0),
        "open_to_bookings" to (!full || waiting.size < (s.int("waitlist_limit") ?: 0)), "to_waiting_list" to full,
        "gym_staff" to staff?.let {
            json("id" to it.int("id"), "user" to json("id" to it.int("user_id"), "first_name" to it.str("first_name"),
                "last_name" to it.str("last_name"), "profile_picture" to it.str("profile_picture")))
        },
        "gym_room" to s.str("room")?.let { json("name" to it) })
}

private fun GymServer.following(follower: Int?, userId: Int?) =
    all("follows").firstOrNull { it.int("follower_id") == follower && it.int("user_id") == userId }

private const val SLOTS_PER_PAGE = 5

fun GymServer.scheduleRoutes() {
    route("GET", "/api/member_app/bookings") { call ->
        val m = call.member
        call.query["date"]?.let { parseDate(it) }?.let { bookingsBetween(m, it, it) }
            ?: bookingsBetween(m, parseDate(call.query["from"]), parseDate(call.query["to"]))
    }
    route("GET", "/api/member_app/group_classes") { call ->
        val m = call.member
        val search = call.query["search"].orEmpty()
        val classes = all("group_classes").filter { it.int("gym_id") == m.int("gym_id") && it.str("name")!!.contains(search, true) }
        fun classJson(c: JsonObject) = json("gym_category_id" to c.int("id"), "name" to c.str("name"),
            "members" to c.getAsJsonArray("members").size(),
            "image_array" to c.getAsJsonArray("members").mapNotNull { find("members", it.asInt)?.str("profile_picture") }.filter { it.isNotEmpty() })
        val (mine, others) = classes.partition { c -> c.getAsJsonArray("members").any { it.asInt == m.int("id") } }
        json("member_group_classes" to mine.map { classJson(it) }, "new_group_classes" to others.map { classJson(it) })
    }
    route("GET", "/api/member_app/group_classes/{gym_category_id}") { call ->
        val m = call.member
        val first = call.query["session_id"]?.toIntOrNull()
        val slots = all("sessions").filter { it.int("gym_category_id") == call.int("gym_category_id") && sessionStart(it).isAfter(LocalDateTime.now()) }
            .sortedWith(compareBy({ it.int("id") != first }, { sessionStart(it) }))
        val page = call.query["page"]?.toIntOrNull() ?: 1
        json("data" to slots.drop((page - 1) * SLOTS_PER_PAGE).take(SLOTS_PER_PAGE).map { slotJson(it, m) })
    }
    route("POST", "/api/creches/find") { call ->
        call.member
        val creche = all("creches").firstOrNull { it.int("gym_id") == call.int("gym_id") }
            ?: return@route json("availability" to false, "creche_id" to null)
        val taken = all("bookings").count { it.int("session_id") == call.int("session_id") && it.int("creche_id") == creche.int("id") && it.str("status") != "cancelled" }
        if (taken >= creche.int("capacity")!!) throw ApiError(422, "User limit exceeded.")
        json("availability" to true, "creche_id" to creche.int("id"))
    }
    route("POST", "/api/bookings") { call ->
        val m = call.member
        val s = find("sessions", call.body.int("session_id")) ?: throw ApiError(422, "Session not found")
        if (bookingOf(m, s.int("id")) != null) throw ApiError(422, "You have already booked this session")
        if (!sessionStart(s).isAfter(LocalDateTime.now())) throw ApiError(422, "Session has already started")
        val confirmed = bookingsOf(s.int("id"), "booked").size < s.int("member_limit")!!
        if (!confirmed && bookingsOf(s.int("id"), "waitlisted").size >= (s.int("waitlist_limit") ?: 0))
            throw ApiError(422, "Can't book as waiting list has been reached")
        insert("bookings", json("session_id" to s.int("id"), "member_id" to m.int("id"), "creche_id" to call.body.int("creche_id"),
            "status" to if (confirmed) "booked" else "waitlisted"))
        find("group_classes", s.int("gym_category_id"))?.getAsJsonArray("members")?.let { members ->
            if (members.none { it.asInt == m.int("id") }) members.add(m.int("id"))
        }
        json("is_confirmed" to confirmed, "message" to if (confirmed) "Booking confirmed" else "Added to the waiting list")
    }
    route("PUT", "/api/bookings/cancel/{id}") { call ->
        val m = call.member
        val b = find("bookings", call.int("id"))?.takeIf { it.int("member_id") == m.int("id") && it.str("status") != "cancelled" }
            ?: throw ApiError(422, "Booking not found")
        val s = find("sessions", b.int("session_id"))!!
        val inLockout = LocalDateTime.now().isAfter(sessionStart(s).minusMinutes((s.int("lockout_period") ?: 0).toLong()))
        val fee = if (inLockout && !call.body.bool("waive_fee")) s.get("penalty_fee")?.asDouble ?: 0.0 else 0.0
        val wasBooked = b.str("status") == "booked"
        b.addProperty("status", "cancelled")
        b.addProperty("penalty_fee", fee)
        // the freed place goes to the first member on the waiting list
        if (wasBooked) bookingsOf(s.int("id"), "waitlisted").minByOrNull { it.int("id")!! }?.addProperty("status", "booked")
        json("message" to "Booking cancelled", "data" to "penalty_fee: $fee")
    }
    route("PUT", "/api/bookings/request_pt_cancellation/{id}") { call ->
        val m = call.member
        val b = find("bookings", call.int("id"))?.takeIf { it.int("member_id") == m.int("id") && it.str("status") != "cancelled" }
            ?: throw ApiError(422, "Booking not found")
        b.addProperty("cancellation_requested", true)
        json("message" to "Cancel request has been sent", "data" to "pending")
    }
    route("GET", "/api/member_app/trainer_profile") { call ->
        val m = call.member
        val staff = all("staff").firstOrNull { it.int("user_id") == call.int("user_id") } ?: throw ApiError(422, "Trainer not found")
        val userId = staff.int("user_id")
        json("is_following" to if (following(m.int("id"), userId) != null) 1 else 0,
            "follower_count" to all("follows").count { it.int("user_id") == userId },
            "following_count" to all("follows").count { it.int("follower_id") == userId },
            "info" to json("id" to staff.int("id"), "profile_picture" to staff.str("profile_picture"), "bio" to staff.str("bio"),
                "privacy_profile_page" to staff.flag("privacy_profile_page"), "privacy_follow_list" to staff.flag("privacy_follow_list"),
                "privacy_activities" to staff.flag("privacy_activities")))
    }
    route("GET", "/api/staffs/{staff_id}/availability_for_the_date") { call ->
        call.member
        val staff = find("staff", call.int("staff_id")) ?: throw ApiError(422, "Trainer not found")
        val date = parseDate(call.query["date"])
        val taken = all("sessions").filter { it.int("trainer_id") == staff.int("id") }.map { sessionStart(it) } +
            all("pt_requests").filter { it.int("staff_id") == staff.int("id") }.map { LocalDateTime.parse(it.str("session_start_time"), seconds) }
        var hour = date.atTime(LocalTime.parse(staff.str("available_from")))
        val until = date.atTime(LocalTime.parse(staff.str("available_to")))
        val slots = JsonArray()
        while (hour.isBefore(until)) {
            if (taken.none { it.truncatedTo(ChronoUnit.HOURS) == hour })
                slots.add(json("start_time" to hour.format(seconds), "end_time" to hour.plusHours(1).format(seconds)))
            hour = hour.plusHours(1)
        }
        slots
    }
    route("POST", "/api/staffs/{staff_id}/pt_requests") { call ->
        val m = call.member
        val staff = find("staff", call.int("staff_id")) ?: throw ApiError(422, "Trainer not found")
        val start = LocalDateTime.parse(call.body.str("session_start_time"), seconds)
        if (!start.isAfter(LocalDateTime.now())) throw ApiError(422, "Can't request past PT Sessions!")
        if (all("pt_requests").any { it.int("staff_id") == staff.int("id") && it.str("session_start_time") == call.body.str("session_start_time") })
            throw ApiError(422, "This slot has already been requested")
        if (call.body.int("member_id") != m.int("id")) throw ApiError(422, "member_id does not match the signed-in member")
        insert("pt_requests", json("staff_id" to staff.int("id"), "member_id" to m.int("id"), "session_start_time" to call.body.str("session_start_time"), "session_end_time" to call.body.str("session_end_time"), "status" to "pending"))
        message("PT request sent")
    }
}
