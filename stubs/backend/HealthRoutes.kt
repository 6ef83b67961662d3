// Stand-in for the gym's REST backend: health endpoints (body measurements and fitness tests, kept in metric units).
package backend

import com.google.gson.JsonObject
import java.math.RoundingMode
import java.time.DayOfWeek
import java.time.LocalDate
import kotlin.math.roundToInt

/** The measurement columns: weight and height are decimals of two places (sent back as text), the others whole numbers. */
private val decimals = listOf("weight", "height")
private val wholes = listOf("chest", "waist", "hips", "left_arm", "right_arm", "left_thigh", "right_thigh", "body_fat_percentage",
    "blood_pressure", "resting_heart_rate", "push_ups", "plank", "chin_ups", "one_minute_row", "squat_1rm", "deadlift_1rm",
    "one_km_readmill_run", "sit_and_reach_test", "bench_press_1rm", "muscle_mass_weight", "visceral_fat_score", "metabolic_age", "rower")

private fun GymServer.historyOf(m: JsonObject) = all("health").filter { it.int("member_id") == m.int("id") }

fun GymServer.healthRoutes() {
    route("GET", "/api/members/health/history") { call ->
        val history = historyOf(call.member)
        call.query["date"]?.let { date -> history.firstOrNull { it.str("date") == parseDate(date).toString() } }
            ?: history.takeIf { call.query["filter"] != null }?.maxByOrNull { it.str("date")!! }
            ?: JsonObject()
    }
    route("POST", "/api/members/health/history") { call ->
        val m = call.member
        val date = parseDate(call.body.str("date")).toString()
        val record = historyOf(m).firstOrNull { it.str("date") == date }
            ?: insert("health", json("member_id" to m.int("id"), "date" to date))
        record.addProperty("staff_id", call.body.int("staff_id"))
        for (key in decimals) call.body.get(key)?.takeIf { !it.isJsonNull }?.let { record.addProperty(key, it.asBigDecimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()) }
        for (key in wholes) call.body.get(key)?.takeIf { !it.isJsonNull }?.let { record.addProperty(key, it.asDouble.roundToInt()) }
        json("message" to "Health data saved", "data" to date)
    }
    route("GET", "/api/members/health/history/chart") { call ->
        val history = historyOf(call.member)
        val thisWeek = LocalDate.now().with(DayOfWeek.MONDAY)
        (5 downTo 0).map { ago ->
            val start = thisWeek.minusWeeks(ago.toLong())
            val end = start.plusDays(6)
            val latest = history.filter { LocalDate.parse(it.str("date")) in start..end }.maxByOrNull { it.str("date")!! }
            json(*(decimals + wholes).map { it to (latest?.get(it)?.asString ?: "0") }.toTypedArray(),
                "week" to 6 - ago, "week_start_date" to start.toString(), "week_end_date" to end.toString())
        }
    }
}
