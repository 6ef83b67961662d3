/*
 * Wraps the app's private SharedPreferences file as typed properties. Each delegated property uses
 * its own name as its key. Absent values read as "" for strings, a per-property default for
 * booleans, 0 for ints, and null for objects or lists, which are stored as Gson JSON. Writes go
 * through apply, so they are queued to disk without confirmation. Some keys are written only
 * through explicit setter functions, which use the same key names as their read-only properties.
 */
package com.evvaza.zenbly.base

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.evvaza.zenbly.models.LeadResponse
import com.evvaza.zenbly.models.feeds.Comments
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.models.feeds.Likes
import com.evvaza.zenbly.models.feeds.StoriesData
import com.evvaza.zenbly.models.healthdata.HealthChartModel
import com.evvaza.zenbly.models.healthdata.HealthDateModel
import com.evvaza.zenbly.models.packsandplans.PacksListModel
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.models.packsandplans.PlansListModel
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.models.upcomingsessions.Events
import com.evvaza.zenbly.models.upcomingsessions.Sessions
import com.evvaza.zenbly.models.upcomingsessions.Suggestions
import com.evvaza.zenbly.models.upcomingsessions.Upcoming
import com.evvaza.zenbly.models.user.AnalyticsDataModel
import com.evvaza.zenbly.models.user.ConnecteddeviceModel
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.Groupsession
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.Members
import com.evvaza.zenbly.models.user.ProfileModel
import com.evvaza.zenbly.models.user.Subscription
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppPreference(app: App) {

    private val prefs: SharedPreferences = app.getSharedPreferences("zenbly_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    // Stored under the property name; objects and lists as Gson JSON
    private inner class Pref<T>(val read: (String) -> T, val write: SharedPreferences.Editor.(String, T) -> Unit) :
        ReadWriteProperty<AppPreference, T> {
        // The key is the property name, so renaming a property orphans its stored value: the old
        // key stays, and the new one reads as the default.
        override fun getValue(thisRef: AppPreference, property: KProperty<*>): T = read(property.name)
        // Each write opens its own editor and applies it, so setting several properties queues
        // several separate writes.
        override fun setValue(thisRef: AppPreference, property: KProperty<*>, value: T) =
            prefs.edit().also { it.write(property.name, value) }.apply()
    }

    /**
     * Writing null through putString removes the key, so a string set to null reads back as "".
     */
    private fun string() = Pref<String?>({ prefs.getString(it, "") }, { key, value -> putString(key, value) })
    private fun boolean(default: Boolean = false) = Pref<Boolean>({ prefs.getBoolean(it, default) }, { key, value -> putBoolean(key, value) })
    private fun int() = Pref<Int>({ prefs.getInt(it, 0) }, { key, value -> putInt(key, value) })
    /**
     * A null value is stored as the JSON text null, which Gson reads back as null.
     */
    private fun <T> json(type: Type) = Pref<T?>({ fromJson(it, type) }, { key, value -> putString(key, gson.toJson(value)) })
    /**
     * A missing key gives null without calling Gson. The Type lets Gson rebuild generic lists with
     * their element type.
     */
    private fun <T> fromJson(key: String, type: Type): T? = prefs.getString(key, null)?.let { gson.fromJson<T>(it, type) }
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    var accessToken by string()
    /**
     * Removes the same key that accessToken uses, so accessToken then reads "".
     */
    fun clearAccessToken() = prefs.edit().remove("accessToken").apply()
    val fcmToken by string()
    var utcoffset by string()
    var password by string()
    var passwordResetstatus by string()
    var logout_status by boolean()

    fun is_firstInstall(): String? = prefs.getString("firstInstall", "")
    fun set_firstInstall(value: String) = put("firstInstall", value)

    var profile by json<ProfileModel>(ProfileModel::class.java)
    var memberHomedata by json<Member>(Member::class.java)
    /**
     * Writes the "subscriptionDetails" key; no reader for that key is declared in this class.
     */
    fun setSubscriptionDetails(value: Subscription?) = put("subscriptionDetails", gson.toJson(value))
    var activesubscription by string()

    // signup
    var name by string()
    var lastname by string()
    val email by string()
    /**
     * Pairs with the read-only email property; both use the key "email".
     */
    fun setEmail(value: String) = put("email", value)
    val phoneno by string()
    fun setPhoneno(value: String) = put("phoneno", value)
    val phone by string()
    fun setPhone(value: String) = put("phone", value)
    fun getPass(): String? = prefs.getString("pass", "")
    fun setPass(value: String) = put("pass", value)
    var gymid by string()
    var lead by json<LeadResponse>(LeadResponse::class.java)
    var planslist by json<List<PlansListModel>>(PlansListType().type)
    var packslist by json<List<PacksListModel>>(PacksListType().type)

    // settings
    var appsecurityLock by string()
    var googlefithealth_status by boolean()
    var notification_status by boolean(true)
    /**
     * Removing the key makes notification_status read true again, not false.
     */
    fun clearNotification() = prefs.edit().remove("notification_status").apply()
    var crechebooking by string()
    var privacypolicyurl by string()
    var tcurl by string()

    // bookings
    var initialPosition by int()
    /**
     * Stored as JSON, so an unset position reads null, while initialPosition reads 0.
     */
    var position by json<Int>(Int::class.javaObjectType)
    var sessions_Bydate by json<Sessions>(Sessions::class.java)
    val events by json<Events>(Events::class.java)
    fun setEvents(value: Events?) = put("events", gson.toJson(value))
    var upcoming by json<List<Upcoming>>(UpcomingType().type)
    var suggestions by json<List<Suggestions>>(SuggestionsType().type)
    var scheduledata_date by string()
    var groupSession by json<Groupsession>(Groupsession::class.java)
    var groupMembers by json<List<Members>>(GroupMembersType().type)

    // health and reports
    var health_status by string()
    var health_chart_status by string()
    /**
     * The unit picker in settings stores the chosen radio button's text here.
     */
    var healthdata_unit by string()
    /**
     * The Google Fit screen rewrites this on each calendar selection.
     */
    var healthdata_date by string()
    var saveHealthData by string()
    var healthDate by json<HealthDateModel>(HealthDateModel::class.java)
    var healthchart by json<List<HealthChartModel>>(HealthChartType().type)
    var analyticsgraph by json<List<AnalyticsDataModel>>(AnalyticsGraphType().type)
    /**
     * Every read parses the JSON again, so changing the returned list has no effect until it is
     * assigned back.
     */
    var reportarray by json<MutableList<String>>(ReportArrayType().type)
    var graph1index by int()
    var graph2index by int()
    var graph3index by int()
    var report1 by string()
    var report2 by string()
    var report3 by string()
    var connectedlists by json<List<ConnecteddeviceModel>>(ConnectedListsType().type)

    // feeds and chat
    var feedsList by json<List<FeedData>>(FeedsListType().type)
    var storiesList by json<List<StoriesData>>(StoriesListType().type)
    var comments by json<List<Comments>>(CommentsType().type)
    var likes by json<List<Likes>>(LikesType().type)
    /**
     * Holds the day of the last chat row processed; the group chat load resets it and compares
     * against it to decide date headers.
     */
    var timestamp by string()
    var chatactivity_visibilty by boolean()
    /**
     * Read and written through functions under the key "contactlist"; it is null until first set.
     */
    fun getContactlist() = fromJson<List<ContactlistModel>>("contactlist", ContactListType().type)
    fun setContactlist(value: List<ContactlistModel>) = put("contactlist", gson.toJson(value))

    // payments
    var plans by json<List<PlansModel>>(PlansType().type)
    var packs by json<List<PacksModel>>(PacksType().type)
    val paymentmessage by string()
    fun setPaymentmessage(value: String?) = put("paymentmessage", value)
    val referenceNumber by string()
    fun setReferenceNumber(value: String?) = put("referenceNumber", value)
    var msgfromresponse by string()
    val msgfromcheckinresponse by string()
    fun setMsgfromcheckinresponse(value: String?) = put("msgfromcheckinresponse", value)
}
