/*
 * Declares the app's HTTP endpoints as Retrofit service interfaces, grouped by feature inside
 * APIs. Each method maps to one server path and places its arguments in the body, the path or the
 * query string. A Retrofit instance turns an interface into an implementation whose methods return
 * an unsent Call, and nothing reaches the network until the caller runs execute or enqueue on it.
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path part the base URL has. Several methods share one path and differ only in the
 * parameters or body they send.
 */
package com.evvaza.zenbly.network

import com.evvaza.zenbly.models.AnalyticsDataRequest
import com.evvaza.zenbly.models.BookingRequest
import com.evvaza.zenbly.models.BookingResponse
import com.evvaza.zenbly.models.CancelBookingRequest
import com.evvaza.zenbly.models.CancelBookingResponse
import com.evvaza.zenbly.models.CancelPTBookingRequest
import com.evvaza.zenbly.models.ContactRequest
import com.evvaza.zenbly.models.Crecheresponse
import com.evvaza.zenbly.models.DefaultResponse
import com.evvaza.zenbly.models.EditDescriptionRequest
import com.evvaza.zenbly.models.EditProfileRequest
import com.evvaza.zenbly.models.EzypaytokenRequest
import com.evvaza.zenbly.models.EzypaytokenResponse
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.models.GymResponse
import com.evvaza.zenbly.models.HealthDataRequest
import com.evvaza.zenbly.models.HealthDataResponse
import com.evvaza.zenbly.models.Latesthealthdataresponse
import com.evvaza.zenbly.models.LeadResponse
import com.evvaza.zenbly.models.LoginRequest
import com.evvaza.zenbly.models.LoginResponse
import com.evvaza.zenbly.models.Logoutmodel
import com.evvaza.zenbly.models.Memberdata
import com.evvaza.zenbly.models.NotificationModel
import com.evvaza.zenbly.models.PaymentDataRequest
import com.evvaza.zenbly.models.PaymentDataResponse
import com.evvaza.zenbly.models.PaymentStatusRequest
import com.evvaza.zenbly.models.PaymentretryRequest
import com.evvaza.zenbly.models.PaymentstatusDataResponse
import com.evvaza.zenbly.models.PrivacylistModel
import com.evvaza.zenbly.models.Privacypolicydata
import com.evvaza.zenbly.models.ReportResponse
import com.evvaza.zenbly.models.RetryResponse
import com.evvaza.zenbly.models.SigninOtpRequest
import com.evvaza.zenbly.models.SigninrequestOtpRequest
import com.evvaza.zenbly.models.SignupRequest
import com.evvaza.zenbly.models.Subscriptionresponse
import com.evvaza.zenbly.models.Updatepaymentresponse
import com.evvaza.zenbly.models.changePasswordRequest
import com.evvaza.zenbly.models.feeds.CommentRequest
import com.evvaza.zenbly.models.feeds.Comments
import com.evvaza.zenbly.models.feeds.Feeds
import com.evvaza.zenbly.models.feeds.FeedsRequest
import com.evvaza.zenbly.models.feeds.Likes
import com.evvaza.zenbly.models.feeds.Stories
import com.evvaza.zenbly.models.healthdata.HealthChartModel
import com.evvaza.zenbly.models.healthdata.HealthDateModel
import com.evvaza.zenbly.models.packsandplans.PacksListModel
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.models.packsandplans.PlansListModel
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.models.ptrequest.Slots
import com.evvaza.zenbly.models.purchasehistory.PurchaseHistoryModel
import com.evvaza.zenbly.models.resetpasswordRequest
import com.evvaza.zenbly.models.upcomingsessions.Events
import com.evvaza.zenbly.models.upcomingsessions.Sessions
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllGroupsession
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.AnalyticsDataModel
import com.evvaza.zenbly.models.user.BlockModel
import com.evvaza.zenbly.models.user.BlockRequest
import com.evvaza.zenbly.models.user.CheckinstatusResponse
import com.evvaza.zenbly.models.user.ConnecteddeviceModel
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.EditProfileModel
import com.evvaza.zenbly.models.user.EmailRequest
import com.evvaza.zenbly.models.user.GroupchatMembers
import com.evvaza.zenbly.models.user.Groupsession
import com.evvaza.zenbly.models.user.LeadRequest
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.models.user.MobilenumberRequest
import com.evvaza.zenbly.models.user.NotificationRequest
import com.evvaza.zenbly.models.user.PasswordRequest
import com.evvaza.zenbly.models.user.PaymentRequest
import com.evvaza.zenbly.models.user.ProfileModel
import com.evvaza.zenbly.models.user.Ptrequest
import com.evvaza.zenbly.models.user.Registrationresponse
import com.evvaza.zenbly.models.user.Singnotpresponse
import com.evvaza.zenbly.models.user.Termsconditionsdata
import com.evvaza.zenbly.models.user.TrainerModel
import com.evvaza.zenbly.models.user.UpdatepolicyRequest
import com.evvaza.zenbly.models.user.checkinRequest
import com.evvaza.zenbly.models.user.paymenturlResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Has no state or members of its own and only namespaces the nested interfaces. Kotlin makes those
 * interfaces static, so they are referenced as APIs.Auth, APIs.Feed and so on.
 */
class APIs {

    interface Auth {

        @POST("/api/otp_registration/request_otp")
        fun getOTP(@Body contactRequest: ContactRequest): Call<DefaultResponse>

        @POST("/api/auth/member/login")
        fun login(@Body loginRequest: LoginRequest): Call<LoginResponse>

        /**
         * Shares its method and path with signwithOTP. Only the request body class tells the two
         * apart, and this one parses the reply as DefaultResponse instead of Singnotpresponse.
         */
        @POST("/api/otp_registration/login")
        fun getLoginOTP(@Body otpRequest: SigninrequestOtpRequest): Call<DefaultResponse>

        @POST("/api/otp_registration/login")
        fun signwithOTP(@Body otpRequest: SigninOtpRequest):
                Call<Singnotpresponse>

        @POST("/api/auth/forgotPassword")
        fun resetpassword(@Body resetRequest: resetpasswordRequest): Call<DefaultResponse>

        /**
         * Mixes a JSON body with two query values, so changePassword(body, 5, 2) sends PUT
         * /api/profile/password?user_id=5&gym_id=2.
         */
        @PUT("/api/profile/password")
        fun changePassword(@Body changeRequest: changePasswordRequest, @Query("user_id") user_id: Int, @Query("gym_id") gym_id: Int): Call<DefaultResponse>

    }

    interface Signup {
        /**
         * Sends the numeric gym id as a query value, while the website calls below take their gym
         * value as a String path segment instead.
         */
        @GET("/api/website/encrypt_gym_id")
        fun getGymid(
            @Query("gym_id") gymId: Int
        ): Call<GymResponse>

        @POST("/api/otp_registration/member_registration_url")
        fun getSignupUrl(@Body signupRequest: SignupRequest): Call<Registrationresponse>

        /**
         * Retrofit percent-encodes encrypted_gym_id before inserting it because encoded is not
         * set, so a character such as '/' in the value is escaped and cannot add path segments.
         */
        @POST("/api/website/user_signup/{encrypted_gym_id}")
        fun savePassword(
            @Body passwordRequest: PasswordRequest, @Path("encrypted_gym_id") encrypted_gym_id: String
        ): Call<DefaultResponse>

        /**
         * Not the same endpoint as Membership.getPacks: this one takes the gym value in the path
         * and parses PacksListModel, while that one takes a numeric gym_id and a filter query and
         * parses PacksModel.
         */
        @GET("/api/website/pack/{encrypted_gym_id}")
        fun getPacks(
            @Path("encrypted_gym_id") encrypted_gym_id: String
        ): Call<List<PacksListModel>>

        @GET("/api/website/plan/{encrypted_gym_id}")
        fun getPlans(
            @Path("encrypted_gym_id") encrypted_gym_id: String
        ): Call<List<PlansListModel>>

        @POST("/api/website/register_lead/{encrypted_gym_id}")
        fun createLead(
            @Body leadRequest: LeadRequest,
            @Path("encrypted_gym_id") encrypted_gym_id: String
        ): Call<LeadResponse>

        @POST("/api/website/payment_url/{encrypted_gym_id}")
        fun getPaymenturl(
            @Body paymentRequest: PaymentRequest,
            @Path("encrypted_gym_id") encrypted_gym_id: String
        ): Call<paymenturlResponse>

        @POST("/api/website/validate_email")
        fun validateEmail(@Body emailRequest: EmailRequest): Call<DefaultResponse>

        @POST("/api/website/validate_mobile")
        fun validateMobilenumber(@Body mobilenumberRequest: MobilenumberRequest): Call<DefaultResponse>

    }

    interface Profile {
        /**
         * Same method and path as editDescription, and only the body class differs. Which fields
         * reach the server therefore depends on how EditProfileRequest and EditDescriptionRequest
         * serialize.
         */
        @PUT("/api/users/{id}")
        fun editProfile(
            @Path("id") user_id: Int,
            @Body editRequest: EditProfileRequest
        ): Call<EditProfileModel>

        /**
         * Sends no parameters and no body, so nothing in this declaration selects which profile
         * comes back.
         */
        @GET("/api/auth/validateToken")
        fun getProfile(
        ): Call<ProfileModel>

        @PUT("/api/users/{id}")
        fun editDescription(
            @Path("id") user_id: Int,
            @Body editRequest: EditDescriptionRequest
        ): Call<EditProfileModel>

        /**
         * The trainer_id argument is sent under the user_id query key.
         */
        @GET("/api/member_app/trainer_profile")
        fun getTrainer(
            @Query("user_id") trainer_id: Int
        ): Call<TrainerModel>

        @POST("/api/gym_qr_data/checkin")
        fun getcheckin(@Body postRequest: checkinRequest): Call<CheckinstatusResponse>

        @GET("/api/connected_accounts")
        fun getconnectedDevices(
            @Query("gym_id") gym_id: Int
        ): Call<List<ConnecteddeviceModel>>

    }

    /**
     * Every result type here is declared nullable, so code reading a parsed body must treat null
     * as a possible value.
     */
    interface Chats {
        /**
         * search is a non-null String, so an empty string is still sent as search= rather than the
         * parameter being left out.
         */
        @GET("/api/messages/groups")
        fun getAllGroups(@Query("search") search: String): Call<List<AllChatGroups>?>

        @GET("/api/messages/inbox")
        fun showAllChats():
                Call<AllMessages?>

        @GET("/api/messages/contact-list")
        fun showChatlist(
            @Query("gym_id") gym_id: Int
        ): Call<List<MessagelistModel>?>

        @GET("/api/messages/all-contacts")
        fun showChatcontactlist(
            @Query("gym_id") gym_id: Int,
            @Query("search") search: String
        ): Call<List<ContactlistModel>?>

        /**
         * Paged through the page query value, so a caller gets a full member list only by
         * requesting successive pages.
         */
        @GET("/api/messages/groups/{group_id}/members")
        fun getchatgroupMembers(
            @Path("group_id") group_id: Int,
            @Query("page") page: Int
        ): Call<GroupchatMembers?>

        @POST("/api/messages/groups/{group_id}/leave")
        fun leaveGroup(
            @Path("group_id") group_id: Int
        ): Call<DefaultResponse?>

        @POST("/api/messages/notifications")
        fun Sendnotification(
            @Body notificationRequest: NotificationRequest
        ): Call<DefaultResponse?>
    }

    interface Privacy {
        @GET("/api/gym/privacy-policy")
        fun getPrivacypolicy(
            @Query("gym_id") gym_id: Int
        ): Call<Privacypolicydata>

        @GET("/api/gym/terms-and-conditions")
        fun getTcurl(
            @Query("gym_id") gym_id: Int
        ): Call<Termsconditionsdata>

        @GET("/api/profile/privacy")
        fun getPrivacy(
            @Query("user_id") user_id: Int,
            @Query("gym_id") gym_id: Int
        ): Call<PrivacylistModel>

        /**
         * Writes the same path that getPrivacy reads, using PUT and a body. On both calls user_id
         * and gym_id travel as query parameters.
         */
        @PUT("/api/profile/privacy")
        fun Updatepolicy(
            @Query("user_id") user_id: Int,
            @Query("gym_id") gym_id: Int,
            @Body postRequest: UpdatepolicyRequest
        ): Call<DefaultResponse>
    }

    /**
     * staff_id is nullable in both methods, but it fills a path segment. Retrofit rejects a null
     * path value with IllegalArgumentException when the request is built, so callers must pass a
     * real staff id.
     */
    interface PtRequest {
        @GET("/api/staffs/{staff_id}/availability_for_the_date")
        fun getSlots(
            @Path("staff_id") staff_id: Int?,
            @Query("date") date: String
        ): Call<List<Slots>>

        @POST("/api/staffs/{staff_id}/pt_requests")
        fun createPtrequest(
            @Path("staff_id") staff_id: Int?,
            @Body ptrequest: Ptrequest
        ): Call<DefaultResponse>
    }

    interface Membersession {
        /**
         * Combines a path segment with two query values, so getSession(7, 1, 12) requests
         * /api/member_app/group_classes/7?page=1&session_id=12.
         */
        @GET("/api/member_app/group_classes/{gym_category_id}")
        fun getSession(
            @Path("gym_category_id") gym_category_id: Int,
            @Query("page") page: Int,
            @Query("session_id") session_id: Int
        ): Call<Groupsession>

        /**
         * Same GET path as getGraph. This version sends no query parameters and parses the reply
         * as Member.
         */
        @GET("/api/member_app/initial_data")
        fun getHomedata(
        ): Call<Member>

        @GET("/api/member_app/member_profile")
        fun getMemberprofile(
            @Query("user_id") member_id: Int
        ): Call<Memberdata>


        @GET("/api/member_app/group_classes")
        fun getAllSession(@Query("search") search: String): Call<AllGroupsession>


        /**
         * encoded = true makes Retrofit insert reports into the query exactly as given, without
         * percent-encoding, so the caller must escape reserved characters itself. The reply is
         * parsed as DefaultResponse, not Member.
         */
        @GET("/api/member_app/initial_data")
        fun getGraph(@Query(value = "reports", encoded = true) reports: String): Call<DefaultResponse>

    }

    interface Follow {
        @GET("/api/profile/connections/followers")
        fun getFollowers(
            @Query("user_id") user_id: Int
        ): Call<List<FollowersModel>?>

        /**
         * user_id fills the path here and in setunFollows and setBlock, so a null value is
         * rejected by Retrofit. None of the three sends a body.
         */
        @POST("/api/profile/connections/follow/{user_id}")
        fun setFollows(@Path("user_id") user_id: Int?): Call<DefaultResponse>

        @POST("/api/profile/connections/unfollow/{user_id}")
        fun setunFollows(@Path("user_id") user_id: Int?): Call<DefaultResponse>

        @POST("/api/profile/connections/block/{user_id}")
        fun setBlock(@Path("user_id") user_id: Int?): Call<DefaultResponse>
    }

    interface Feed {


        @GET("/api/feeds")
        fun getFeeds(@Query("page") page: Int): Call<Feeds>

        /**
         * Uses the same path as getFeeds but adds a type query value and expects a Stories reply
         * instead of Feeds.
         */
        @GET("/api/feeds")
        fun getStories(
            @Query("type") type: String,
            @Query("page") page: Int
        ): Call<Stories>

        @POST("/api/feeds/{id}/comments")
        fun commentFeed(
            @Path("id") id: Int,
            @Body commentRequest: CommentRequest
        ): Call<DefaultResponse>

        /**
         * Sends no body, and the path name covers both like and unlike, so the request itself does
         * not state which one is wanted.
         */
        @POST("/api/feeds/{id}/like_or_unlike")
        fun likeFeed(@Path("id") id: Int): Call<DefaultResponse>

        @POST("/api/feeds/{id}/report_or_undo_report")
        fun reportFeeds(@Path("id") id: Int): Call<ReportResponse>

        /**
         * id is nullable yet fills the path, so a null value is rejected by Retrofit, and type
         * goes in the query.
         */
        @DELETE("/api/feeds/{id}")
        fun deleteFeeds(@Path("id") id: Int?, @Query("type") type: String): Call<DefaultResponse>

        @GET("/api/feeds/{id}/likes")
        fun getLikes(@Path("id") id: Int): Call<List<Likes>?>

        @GET("/api/feeds/{id}/comments")
        fun getComments(@Path("id") id: Int): Call<List<Comments>?>

        @POST("/api/feeds")
        fun postFeed(@Body postRequest: FeedsRequest): Call<DefaultResponse>
    }

    interface Membership {
        /**
         * The active argument is sent under the filter key, so getPacks(3, x) requests
         * /api/gym_packs?gym_id=3&filter=x, and getPlans builds its URL the same way.
         */
        @GET("/api/gym_packs")
        fun getPacks(@Query("gym_id") gym_id: Int, @Query("filter") active: String): Call<List<PacksModel>>

        @GET("/api/plans/gyms")
        fun getPlans(@Query("gym_id") gym_id: Int, @Query("filter") active: String): Call<List<PlansModel>>
    }

    interface Booking {
        @POST("/api/bookings")
        fun getBooking(@Body postRequest: BookingRequest): Call<BookingResponse>

        /**
         * booking_id fills the path and must not be null. The cancellation details travel in the
         * body.
         */
        @PUT("/api/bookings/cancel/{id}")
        fun cancelBooking(
            @Path("id") booking_id: Int?,
            @Body cancelBookingRequest:
            CancelBookingRequest
        ): Call<CancelBookingResponse>

        /**
         * Parses the same CancelBookingResponse as cancelBooking but uses a different path and a
         * different request body type.
         */
        @PUT("/api/bookings/request_pt_cancellation/{id}")
        fun cancelPTBooking(
            @Path("id") booking_id: Int?,
            @Body cancelPTBookingRequest:
            CancelPTBookingRequest
        ): Call<CancelBookingResponse>

        /**
         * A POST with no body: both ids go in the query, and Retrofit leaves out any null value,
         * so getCreche(null, 4) posts to /api/creches/find?gym_id=4.
         */
        @POST("/api/creches/find")
        fun getCreche(
            @Query("session_id") session_id: Int?,
            @Query("gym_id") gym_id: Int?
        ): Call<Crecheresponse>

    }

    interface Schedule {

        /**
         * The timezone argument is sent under the zone query key, next to gym_id and date.
         */
        @GET("/api/members/sessions/upcoming_session")
        fun getSchedule(
            @Query("gym_id") gym_id: Int,
            @Query("date") date: String, @Query("zone") timezone: String
        ): Call<Events>

        @GET("/api/member_app/bookings")
        fun getUpcoming(@Query("date") date: String): Call<Sessions>

        /**
         * Hits the same path as getUpcoming, which sends a single date, while this method sends a
         * from and to range. Both parse Sessions.
         */
        @GET("/api/member_app/bookings")
        fun getWeekBookings(
            @Query("from") from: String,
            @Query("to") to: String
        ): Call<Sessions>

    }

    interface Purchase {
        /**
         * Paged through the page query value for the given gym.
         */
        @GET("/api/purchases/v1")
        fun fetchPurchases(
            @Query("gym_id") gym_id: Int,
            @Query("page") page: Int
        ): Call<PurchaseHistoryModel>
    }

    interface Health {
        @GET("/api/members/health/history")
        fun getLatestHealthData(
            @Query("gym_id") gym_id: Int,
            @Query("filter") filter: String
        ): Call<Latesthealthdataresponse>

        /**
         * Same path as getLatestHealthData. Both parameters are nullable and Retrofit omits null
         * query values, so getHealthDate(null, null) requests the bare history path.
         */
        @GET("/api/members/health/history")
        fun getHealthDate(@Query("gym_id") gym_id: Int?, @Query("date") date: String?): Call<HealthDateModel>

        @GET("/api/members/health/history/chart")
        fun getHealthChart(@Query("gym_id") gym_id: Int): Call<List<HealthChartModel>>

        @POST("/api/members/health/history")
        fun postHealthData(@Body postRequest: HealthDataRequest): Call<HealthDataResponse>

        /**
         * Posts a body and expects a list. The type is nullable, so a null parsed body must be
         * handled.
         */
        @POST("/api/analytics/graph_v2")
        fun getAnalyticsGraph(@Body postRequest: AnalyticsDataRequest): Call<List<AnalyticsDataModel>?>

    }

    interface Logout {
        /**
         * A POST with no parameters and no body.
         */
        @POST("/api/members/logout")
        fun getlogout(
        ): Call<Logoutmodel>
    }

    interface Notification {
        @GET("/api/push-notification")
        fun showNotification(
        ): Call<List<NotificationModel>?>
    }

    interface Payment {
        @POST("/api/purchases")
        fun getpayment(@Body paymentRequest: PaymentDataRequest): Call<PaymentDataResponse>


        /**
         * One of two retry routes. This one identifies the payment by an id in the path and sends
         * no body, while ezypaypaymentRetry sends a PaymentretryRequest body instead. Both parse
         * RetryResponse.
         */
        @POST("/api/payments/retry/{id}")
        fun paymentRetry(@Path("id") id: Int): Call<RetryResponse>


        @POST("/api/payments/ezypay/retry-payment")
        fun ezypaypaymentRetry(
            @Body paymentretryRequest: PaymentretryRequest
        ): Call<RetryResponse>
    }

    interface Paymentstatus {
        @POST("/api/purchases/payment-status")
        fun getpaymentstatus(@Body paymentstatusrequest: PaymentStatusRequest): Call<PaymentstatusDataResponse>
    }

    interface Subscriptions {

        @GET("/api/members/active/subscriptions")
        fun getactivesubscriptions(
            @Query("gym_id") gym_id: Int
        ): Call<Subscriptionresponse>

    }

    interface Updatepayment {

        /**
         * Declared as a GET with only a gym_id query, so it reads details and sends no payment
         * data of its own.
         */
        @GET("/api/payments/ezidebit/customer/details")
        fun updatepayment(
            @Query("gym_id") gym_id: Int
        ): Call<Updatepaymentresponse>

    }

    interface Ezypayaccesstoken {
        /**
         * Posts an EzypaytokenRequest body to the push-notification device registration path.
         */
        @POST("/api/push-notification/register-device")
        fun registerdevice(
            @Body ezypaytokenRequest: EzypaytokenRequest
        ): Call<EzypaytokenResponse>
    }

    interface Block {
        @GET("/api/member_app/blocked_members")
        fun getBlockedlist(): Call<List<BlockModel>>

        /**
         * Shares its path with getBlockedlist: GET lists the blocked members and POST sends a
         * BlockRequest. The path alone does not say whether the POST blocks or unblocks, and
         * Follow.setBlock uses a different path.
         */
        @POST("/api/member_app/blocked_members")
        fun blockorUnblockmember(@Body blockRequest: BlockRequest): Call<DefaultResponse>


    }

}
