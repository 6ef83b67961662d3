// Stand-in for the gym's REST backend: sign-in, sign-up, session and account endpoints.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

fun GymServer.gymOf(member: JsonObject) = find("gyms", member.int("gym_id"))!!

fun GymServer.bookedBy(m: JsonObject) = all("bookings").filter { it.int("member_id") == m.int("id") && it.str("status") == "booked" }

fun GymServer.isPt(booking: JsonObject) = find("sessions", booking.int("session_id"))?.str("training_type") == "personal training"

/** The member's profile as GET /api/auth/validateToken returns it (models.user.ProfileModel). */
fun GymServer.profileOf(m: JsonObject) = json(
    "id" to m.int("id"), "user_id" to m.int("id"), "member_id" to m.int("member_id"),
    "name" to "${m.str("first_name")} ${m.str("last_name")}", "gym_id" to m.int("gym_id"),
    "bio" to m.str("bio"), "location" to m.str("location"), "profile_picture" to m.str("profile_picture"),
    "sessions_count" to bookedBy(m).size, "training_count" to bookedBy(m).count { isPt(it) },
    "privacy_profile_page" to m.bool("privacy_profile_page"), "privacy_follow_list" to m.bool("privacy_follow_list"),
    "privacy_activities" to m.bool("privacy_activities"),
    "followersCount" to all("follows").count { it.int("user_id") == m.int("id") },
    "followingCount" to all("follows").count { it.int("follower_id") == m.int("id") },
    "ezidebit_payment_method" to m.str("ezidebit_payment_method"),
    "ezidebit_customer_reference" to m.str("ezidebit_customer_reference"),
    "ezypay_payment_method" to m.str("ezypay_payment_method"),
    "user" to json("email" to m.str("email"), "profile_picture" to m.str("profile_picture")),
    "gym" to gymOf(m).let {
        json("name" to it.str("name"), "payment_method" to it.str("payment_method"),
            "ezidebit_digital_key" to it.str("ezidebit_digital_key"),
            "future_booking_limit_in_days" to it.int("future_booking_limit_in_days"))
    })

fun GymServer.accountRoutes() {
    route("POST", "/api/auth/member/login") { call ->
        val member = all("members").firstOrNull { it.str("email").equals(call.body.str("email"), true) }
        if (member == null || member.str("password") != call.body.str("password")) throw ApiError(422, "Invalid credentials")
        json("token" to signIn(member))
    }
    route("GET", "/api/auth/validateToken") { call -> profileOf(call.member) }
    route("POST", "/api/push-notification/register-device") { call ->
        call.member.addProperty("device_id", call.body.str("deviceID")); message("Device registered")
    }
    route("POST", "/api/members/logout") { call ->
        tokens.values.remove(call.member.int("id")); message("Logged out")
    }
    route("POST", "/api/auth/forgotPassword") { call ->
        all("members").firstOrNull { it.str("email").equals(call.body.str("email"), true) }
            ?: throw ApiError(422, "No member found with this email")
        message("successfully sent")
    }
    route("POST", "/api/otp_registration/login") { call ->
        val mobile = call.body.str("mobile").orEmpty()
        val member = all("members").firstOrNull { it.str("mobile") == mobile }
        // a lead that has not finished registering gets no token: it finishes on the gym's registration page
        if (member == null && all("leads").none { it.str("mobile") == mobile }) throw ApiError(422, "no user found")
        val otp = call.body.int("otp")
        when {
            otp == null -> { sendOtp(mobile); message("OTP number successfully sent") }
            otps[mobile] != otp -> throw ApiError(422, "OTP doesn't match")
            member == null -> json("message" to "Registration incomplete", "token" to "")
            else -> { otps.remove(mobile); json("message" to "Logged in", "token" to signIn(member)) }
        }
    }
    route("POST", "/api/otp_registration/request_otp") { call ->
        sendOtp(call.body.str("mobile").orEmpty()); message("OTP number successfully sent")
    }
    route("POST", "/api/website/validate_email") { call ->
        if (all("members").any { it.str("email").equals(call.body.str("email"), true) }) throw ApiError(422, "Email already taken")
        message("Email is available")
    }
    route("POST", "/api/website/validate_mobile") { call ->
        if (all("members").any { it.str("mobile") == call.body.str("mobile") }) throw ApiError(422, "Mobile already taken")
        message("Mobile number is available")
    }
    route("POST", "/api/otp_registration/member_registration_url") { call ->
        val mobile = call.body.str("mobile").orEmpty()
        if (otps[mobile] != call.body.int("otp")) throw ApiError(422, "OTP doesn't match")
        otps.remove(mobile)
        json("message" to "OTP verified", "member_registration_url" to "${url}registration/${call.body.int("gym_id")}?mobile=$mobile")
    }
    route("GET", "/api/website/encrypt_gym_id") { call ->
        json("gym_id" to (find("gyms", call.int("gym_id")) ?: throw ApiError(422, "Gym not found")).str("encrypted_id"))
    }
    route("POST", "/api/website/register_lead/{gym}") { call ->
        val gym = gymByKey(call.path["gym"])
        val lead = insert("leads", call.body.deepCopy().apply { addProperty("gym_id", gym.int("id")) })
        json("lead_id" to lead.int("id").toString(), "message" to "Lead created")
    }
    route("GET", "/api/website/plan/{gym}") { call ->
        val gym = gymByKey(call.path["gym"]); all("plans").filter { it.int("gym_id") == gym.int("id") }
    }
    route("GET", "/api/website/pack/{gym}") { call ->
        val gym = gymByKey(call.path["gym"]); all("packs").filter { it.int("gym_id") == gym.int("id") }
    }
    route("POST", "/api/website/payment_url/{gym}") { call ->
        gymByKey(call.path["gym"])
        val lead = find("leads", call.body.int("lead_id")) ?: throw ApiError(422, "Lead not found")
        val purchase = insert("purchases", json("lead_id" to lead.int("id"), "item_id" to call.body.str("id"),
            "type" to call.body.str("type"), "amount" to call.body.get("amount").asDouble,
            "redirect_url" to call.body.str("redirect_url"), "cancel_url" to call.body.str("cancelUrl")))
        // the payment provider's page: a stand-in that leaves the charge unpaid (only a test's settlePayment pays it)
        charge(purchase)
        json("checkoutUrl" to "${url}checkout/${purchase.int("id")}")
    }
    route("POST", "/api/website/user_signup/{gym}") { call ->
        val gym = gymByKey(call.path["gym"])
        val lead = find("leads", call.body.int("lead_id")) ?: throw ApiError(422, "Lead not found")
        if (all("members").any { it.str("email").equals(lead.str("email"), true) }) throw ApiError(422, "Member already registered")
        if (all("purchases").none { it.int("lead_id") == lead.int("id") && it.str("status") == "paid" }) throw ApiError(422, "Payment not received")
        insert("members", json("member_id" to 500 + all("members").size + 1, "gym_id" to gym.int("id"),
            "first_name" to lead.str("first_name"), "last_name" to lead.str("last_name"), "email" to lead.str("email"),
            "mobile" to lead.str("mobile"), "password" to call.body.str("password"), "bio" to "", "location" to "",
            "profile_picture" to "", "active_subscription" to false, "linked" to JsonArray()))
        message("Registration successful")
    }
    route("GET", "/api/connected_accounts") { call ->
        call.member.getAsJsonArray("linked").mapNotNull { find("members", it.asInt) }.map {
            json("user_id" to it.int("id"), "member_id" to it.int("member_id"), "first_name" to it.str("first_name"),
                "last_name" to it.str("last_name"), "profile_picture" to it.str("profile_picture"), "token" to signIn(it))
        }
    }
    route("GET", "/api/member_app/initial_data") { call -> initialData(call.member) }
    route("POST", "/api/analytics/graph_v2") { call ->
        val reports = call.body.getAsJsonArray("reports").map { it.asString }
        call.member.add("reports", GymServer.gson.toJsonTree(reports))
        graphData(call.member, reports)
    }
    // the payment provider's checkout page: it never takes a payment here, so the purchase stays unpaid
    route("GET", "/checkout/{id}") { call -> json("status" to find("purchases", call.int("id"))?.str("status")) }
}

fun GymServer.gymByKey(key: String?) = all("gyms").firstOrNull { it.str("encrypted_id") == key } ?: throw ApiError(422, "Gym not found")

/** A session as the app's Upcoming/Suggestions models read it. */
fun GymServer.sessionJson(s: JsonObject, bookingId: Int? = null, memberId: Int? = null): JsonObject {
    val date = LocalDate.now().plusDays(s.int("day")!!.toLong()).toString()
    val trainer = find("staff", s.int("trainer_id"))
    val category = find("group_classes", s.int("gym_category_id"))
    val booked = all("bookings").count { it.int("session_id") == s.int("id") && it.str("status") == "booked" }
    return json("id" to (bookingId ?: s.int("id")), "session_id" to s.int("id"), "member_id" to memberId,
        "training_type" to s.str("training_type"), "session_date" to date,
        "session_start_time" to s.str("start"), "session_end_time" to s.str("end"),
        "session_start_time_utc" to isoUtc(sessionStart(s)), "session_end_time_utc" to isoUtc(LocalDate.parse(date).atTime(java.time.LocalTime.parse(s.str("end")))),
        "member_limit" to s.int("member_limit"), "booked_count" to booked,
        "waiting_list" to all("bookings").count { it.int("session_id") == s.int("id") && it.str("status") == "waitlisted" },
        "description" to category?.str("description"), "gym_category_id" to s.int("gym_category_id"),
        "category_name" to category?.str("name"), "trainer_id" to s.int("trainer_id"),
        "trainer_name" to trainer?.let { "${it.str("first_name")} ${it.str("last_name")}" })
}

/** GET /api/member_app/initial_data (models.user.Member). */
fun GymServer.initialData(m: JsonObject): JsonObject {
    val mine = all("bookings").filter { it.int("member_id") == m.int("id") && it.str("status") != "cancelled" }
    val classes = all("group_classes").filter { it.int("gym_id") == m.int("gym_id") }
    fun classJson(c: JsonObject) = json("id" to c.int("id"), "gym_category_id" to c.int("id"), "name" to c.str("name"), "description" to c.str("description"), "image" to c.str("image"))
    return json(
        "subscription_detail" to json("is_active" to m.bool("active_subscription"), "type" to if (m.bool("active_subscription")) "plan" else null),
        "bookings" to mine.mapNotNull { b -> find("sessions", b.int("session_id"))?.let { sessionJson(it, b.int("id"), m.int("member_id")) } },
        "available_sessions" to all("sessions").filter { s -> inGym(s, m) && mine.none { it.int("session_id") == s.int("id") } }.map { sessionJson(it) },
        "available_reports" to all("reports"),
        "graph_data" to graphData(m, (m.getAsJsonArray("reports") ?: JsonArray()).map { it.asString }),
        "group_classes" to json(
            "member_group_classes" to classes.filter { c -> c.getAsJsonArray("members").any { it.asInt == m.int("id") } }.map { classJson(it) },
            "new_group_classes" to classes.filter { c -> c.getAsJsonArray("members").none { it.asInt == m.int("id") } }.map { classJson(it) }),
        "inbox_read" to inboxRead(m))
}

/** One graph per chosen report: this month's weekly counts, by the sessions' dates (attendance: by the check-ins' dates). */
fun GymServer.graphData(m: JsonObject, reports: List<String>) = reports.map { key ->
    val today = LocalDate.now()
    val dates = if (key == "attendance") all("checkins").filter { it.int("member_id") == m.int("id") }.map { LocalDate.parse(it.str("date")) }
    else all("bookings").filter { b ->
        b.int("member_id") == m.int("id") && when (key) {
            "cancellations" -> b.str("status") == "cancelled"
            "pt_sessions" -> isPt(b)
            else -> b.str("status") == "booked"
        }
    }.mapNotNull { b -> find("sessions", b.int("session_id"))?.let { sessionStart(it).toLocalDate() } }
    val weeks = dates.filter { it.withDayOfMonth(1) == today.withDayOfMonth(1) }.groupingBy { (it.dayOfMonth - 1) / 7 + 1 }.eachCount()
    json("name" to all("reports").firstOrNull { it.str("key") == key }?.str("value"), "data" to listOf(
        json("month" to today.month.name.lowercase().replaceFirstChar { it.uppercase() } + " " + today.year, "graph" to (1..(today.lengthOfMonth() + 6) / 7).map { w ->
            json("week" to "$w", "year" to today.year.toString(), "value" to (weeks[w] ?: 0).toString())
        })))
}
