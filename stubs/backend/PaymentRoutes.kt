// Stand-in for the gym's REST backend: plans, packs, purchases, payments and QR check-in.
// The payment providers (Ezidebit, Ezypay, card charges) are billing services that can't be had here. Their
// stand-in takes no money: a charge stays unpaid until a test's own call settles it (settlePayment), and a
// payment method is on file at a provider only when a test's own call put it there (providerSavesMethod).
package backend

import com.google.gson.JsonObject
import java.time.LocalDate

private const val PAGE_SIZE = 10

/** A test's own call, as the provider would report it: the charge behind [reference] (a member's or a lead's) was paid, or failed. */
fun GymServer.settlePayment(reference: String, paid: Boolean) {
    val purchase = all("purchases").first { it.str("reference_number") == reference }
    purchase.addProperty("status", if (paid) "paid" else "failed")
    val member = find("members", purchase.int("member_id")) ?: return // a lead's sign-up purchase: its member comes later
    if (paid && purchase.int("plan_id") != null) {
        member.addProperty("active_subscription", true)
        member.addProperty("plan_id", purchase.int("plan_id"))
    }
}

/** A test's own call, as the member's entry on the provider's page: [method] ("card" or "bank") is now on file. */
fun GymServer.providerSavesMethod(member: JsonObject, provider: String, method: String) {
    if (provider == "ezidebit") insert("ezidebit_accounts", json("customer_reference" to member.str("ezidebit_customer_reference"), "payment_method" to method))
    else member.addProperty("ezypay_payment_method", method) // Ezypay tells the backend itself (its webhook)
}

private fun GymServer.catalogue(name: String, call: Call) = all(name).filter {
    it.int("gym_id") == call.int("gym_id") && (call.query["filter"] != "active" || it.get("active")?.asBoolean != false)
}

private fun money(value: Double) = String.format("%.2f", value)

/** The purchase as models.purchasehistory.Purchase reads it. */
private fun GymServer.purchaseJson(p: JsonObject) = json(
    "id" to p.int("id"), "product_name" to p.str("product_name"), "payment_method" to p.str("payment_method"),
    "sub_total" to p.str("sub_total"), "created_at" to p.str("created_at"), "transaction_status" to p.str("status"),
    "is_successful" to (p.str("status") == "paid"), "is_still_processing" to (p.str("status") == "unpaid"),
    "is_refunded" to (p.str("status") == "refunded"), "ezypay_payment_id" to p.str("ezypay_payment_id"),
    "ezypay_is_payment_method_invalid" to (p.str("payment_method") == "ezypay" &&
        find("members", p.int("member_id"))?.str("ezypay_payment_method").isNullOrEmpty()))

/** The member can be charged through [method]: the provider's own messages otherwise. */
private fun checkPaymentMethod(m: JsonObject, method: String?) {
    when (method) {
        "ezidebit" -> {
            if (m.str("ezidebit_customer_reference").isNullOrEmpty()) throw ApiError(422, "Member hasn't been added to Ezidebit yet")
            if (m.str("ezidebit_payment_method").isNullOrEmpty()) throw ApiError(422, "Payment Method hasn't added to this user")
        }
        "ezypay" -> if (m.str("ezypay_payment_method").isNullOrEmpty()) throw ApiError(422, "Payment Method hasn't added to this user")
    }
}

/** A new charge for [p] at the provider, which leaves it unpaid. */
fun charge(p: JsonObject): String {
    val reference = "REF-${p.int("id")}-${(p.int("attempts") ?: 0) + 1}"
    p.addProperty("attempts", (p.int("attempts") ?: 0) + 1)
    p.addProperty("reference_number", reference)
    p.addProperty("status", "unpaid")
    return reference
}

private fun GymServer.ownPurchase(call: Call, p: JsonObject?): JsonObject {
    if (p == null || p.int("member_id") != call.member.int("id")) throw ApiError(422, "Payment not found")
    if (p.str("status") != "failed") throw ApiError(422, "Only a failed payment can be retried")
    checkPaymentMethod(call.member, p.str("payment_method"))
    return p
}

fun GymServer.paymentRoutes() {
    route("GET", "/api/plans/gyms") { call -> call.member; catalogue("plans", call) }
    route("GET", "/api/gym_packs") { call -> call.member; catalogue("packs", call) }

    route("POST", "/api/purchases") { call ->
        val m = call.member
        val b = call.body
        val gym = find("gyms", b.str("gym_id")?.toIntOrNull())
        if (gym == null || gym.int("id") != m.int("gym_id")) throw ApiError(422, "Gym not found")
        val planId = b.int("gym_plan_id")?.takeIf { it != 0 }
        val plan = planId?.let { id -> all("plans").firstOrNull { it.int("id") == id && it.int("gym_id") == gym.int("id") } ?: throw ApiError(422, "Plan not found") }
        val packs = b.getAsJsonArray("gym_packs").map { item ->
            val id = item.asJsonObject.int("type_id")
            all("packs").firstOrNull { it.int("id") == id && it.int("gym_id") == gym.int("id") } ?: throw ApiError(422, "Pack not found")
        }
        val pos = b.getAsJsonArray("pos_items").map { it.asJsonObject }
        if (plan == null && packs.isEmpty() && pos.isEmpty()) throw ApiError(422, "Nothing to purchase")
        if (plan != null && m.bool("active_subscription") && m.int("plan_id") == planId) throw ApiError(422, "This plan is already active")
        val method = b.str("payment_method")
        checkPaymentMethod(m, method)
        if (plan != null && packs.isEmpty() && pos.isEmpty() && m.bool("active_subscription")) {
            // an upgrade takes effect on the current subscription; its price is billed from the next cycle
            m.addProperty("plan_id", planId)
            m.addProperty("plan_schedule", b.str("gym_plan_payment_schedule"))
            message("Plan has been upgraded.")
        } else {
            val names = listOfNotNull(plan?.str("name")) + packs.map { it.str("name")!! } +
                pos.map { "${it.str("name")} x${it.int("quantity")}" }
            val total = (plan?.str("price")?.toDouble() ?: 0.0) + packs.sumOf { it.str("price")!!.toDouble() } +
                pos.sumOf { it.get("price").asDouble * it.int("quantity")!! }
            val p = insert("purchases", json("member_id" to m.int("id"), "gym_id" to gym.int("id"), "plan_id" to planId,
                "schedule" to b.str("gym_plan_payment_schedule"), "pack_ids" to packs.map { it.int("id") },
                "product_name" to names.joinToString(", "), "sub_total" to money(total), "payment_method" to method,
                "created_at" to LocalDate.now().toString()))
            if (method == "ezypay") p.addProperty("ezypay_payment_id", "EZP-${p.int("id")}")
            json("reference_number" to charge(p), "message" to "Payment initiated")
        }
    }

    route("POST", "/api/purchases/payment-status") { call ->
        val p = all("purchases").firstOrNull { it.str("reference_number") == call.body.str("reference_number") && it.int("member_id") == call.member.int("id") }
            ?: throw ApiError(422, "Payment not found")
        message(when (p.str("status")) {
            "paid" -> "Payment Success"
            "failed" -> "Payment Failed"
            else -> "Payment is being processed"
        })
    }

    route("GET", "/api/purchases/v1") { call ->
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val mine = all("purchases").filter { it.int("member_id") == call.member.int("id") && it.int("gym_id") == call.int("gym_id") }
            .sortedByDescending { it.int("id") }
        json("data" to mine.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { purchaseJson(it) },
            "current_page" to page, "last_page" to maxOf(1, (mine.size + PAGE_SIZE - 1) / PAGE_SIZE))
    }

    route("POST", "/api/payments/retry/{id}") { call ->
        val p = ownPurchase(call, find("purchases", call.int("id")))
        json("message" to "payment processing", "reference_number" to charge(p))
    }

    route("POST", "/api/payments/ezypay/retry-payment") { call ->
        val p = ownPurchase(call, all("purchases").firstOrNull { it.str("ezypay_payment_id") == call.body.str("ezypay_payment_id") })
        json("message" to "Payment Initiated", "reference_number" to charge(p))
    }

    route("GET", "/api/payments/ezidebit/customer/details") { call ->
        val m = call.member
        val account = all("ezidebit_accounts").lastOrNull { it.str("customer_reference") == m.str("ezidebit_customer_reference") }
            ?: throw ApiError(422, "No payment details found for this customer")
        m.addProperty("ezidebit_payment_method", account.str("payment_method"))
        json("message" to "Payment details updated", "payment_method" to account.str("payment_method"))
    }

    route("POST", "/api/gym_qr_data/checkin") { call ->
        val m = call.member
        val gym = all("gyms").firstOrNull { it.str("qr_data") != null && it.str("qr_data") == call.body.str("qr_data") }
        if (gym == null || gym.int("id") != m.int("gym_id")) throw ApiError(422, "Invalid QR Code")
        insert("checkins", json("member_id" to m.int("id"), "gym_id" to gym.int("id"), "date" to LocalDate.now().toString()))
        message("Checked in at ${gym.str("name")}")
    }
}
