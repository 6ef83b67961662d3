/*
 * Wraps the app's Profile, Health and Chats endpoints in calls that each build a service from
 * APIClient.retrofit and enqueue the request asynchronously with a ZenblyCallback. Only
 * getProfile, getHeathChart and getconnectedDevices keep their result, writing a non-null model
 * into App.preference; the other lambdas do nothing with their result. If APIClient.retrofit is
 * null, the safe-call chain ends and no request is sent. Missing ids fall back to 1.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.EditDescriptionRequest
import com.evvaza.zenbly.models.EditProfileRequest
import com.evvaza.zenbly.models.user.NotificationRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

/**
 * Both constructor arguments go unchanged to WebInterface, and callBack defaults to null.
 */
class ProfileManager(
    baseActivity: BaseActivity?,
    callBack: WebInterface.CallBack? = null
) : WebInterface(baseActivity, callBack) {
    /**
     * Caches the profile whose userId and gymId later calls read, so until this response arrives
     * those calls fall back to id 1.
     */
    fun getProfile() {
        APIClient.retrofit?.create(APIs.Profile::class.java)?.getProfile()
            ?.enqueue(ZenblyCallback { model ->
                model?.let {
                    App.preference?.profile = it
                }
            })
    }

    /**
     * The user id comes from the cached profile, so with no profile cached the description is sent
     * for user 1.
     */
    fun editDescription(description: String?) {
        APIClient.retrofit?.create(APIs.Profile::class.java)?.editDescription(
            App.preference?.profile?.userId ?: 1, EditDescriptionRequest(
                description
            )
        )?.enqueue(ZenblyCallback { model ->
        })
    }

    /**
     * Uses the same user id fallback as editDescription, and only the picture string goes into the
     * request body.
     */
    fun editProfile(profile_picture: String?) {
        APIClient.retrofit?.create(APIs.Profile::class.java)?.editProfile(
            App.preference?.profile?.userId ?: 1, EditProfileRequest(
                profile_picture
            )
        )?.enqueue(ZenblyCallback { model ->
        })
    }

    /**
     * A null gym_id requests gym 1, and a null model leaves the cached health chart unchanged.
     */
    fun getHeathChart(gym_id: Int?) {
        APIClient.retrofit?.create(APIs.Health::class.java)?.getHealthChart(gym_id ?: 1)
            ?.enqueue(ZenblyCallback { model ->
                model?.let {
                    App.preference?.healthchart = it
                }
            })
    }

    fun getTrainer(trainerid: Int?) {
        APIClient.retrofit?.create(APIs.Profile::class.java)?.getTrainer(trainerid ?: 1)
            ?.enqueue(ZenblyCallback { model ->

            })
    }

    /**
     * The gym comes from the cached profile rather than from an argument.
     */
    fun showChatlist() {
        APIClient.retrofit?.create(APIs.Chats::class.java)
            ?.showChatlist(App.preference?.profile?.gymId ?: 1)
            ?.enqueue(ZenblyCallback { model ->

            })
    }

    fun showAllChats() {
        APIClient.retrofit?.create(APIs.Chats::class.java)?.showAllChats()
            ?.enqueue(ZenblyCallback { model ->

            })
    }

    fun showChatcontactlist(serachname: String) {
        APIClient.retrofit?.create(APIs.Chats::class.java)
            ?.showChatcontactlist(App.preference?.profile?.gymId ?: 1, serachname)
            ?.enqueue(ZenblyCallback { model ->

            })
    }

    /**
     * Unlike the other methods, null arguments are passed into NotificationRequest as they are,
     * with no fallback.
     */
    fun Sendnotification(gym_id: Int?, to: Int?, title: String?, message: String?, groupId: Int?) {
        APIClient.retrofit?.create(APIs.Chats::class.java)?.Sendnotification(
            NotificationRequest(
                gym_id, to, title, message, groupId
            )
        )?.enqueue(ZenblyCallback { response ->

        })
    }

    /**
     * Both values default to 1, so a null page asks for page 1 of group 1.
     */
    fun getchatgroupMembers(groupid: Int?, page: Int?) {
        APIClient.retrofit?.create(APIs.Chats::class.java)
            ?.getchatgroupMembers(groupid ?: 1, page ?: 1)
            ?.enqueue(ZenblyCallback { model ->

            })
    }

    fun leaveGroup(groupid: Int?) {
        APIClient.retrofit?.create(APIs.Chats::class.java)
            ?.leaveGroup(groupid ?: 1)
            ?.enqueue(ZenblyCallback { response ->

            })
    }

    /**
     * A non-null result replaces App.preference.connectedlists.
     */
    fun getconnectedDevices(gym_id: Int?) {
        APIClient.retrofit?.create(APIs.Profile::class.java)
            ?.getconnectedDevices(gym_id ?: 1)
            ?.enqueue(ZenblyCallback { model ->
                model?.let {
                    App.preference?.connectedlists = it
                }
            })
    }

    /**
     * The search text is non-null and is sent without any change.
     */
    fun getAllGroups(Searchname: String) {
        APIClient.retrofit?.create(APIs.Chats::class.java)
            ?.getAllGroups(Searchname)
            ?.enqueue(ZenblyCallback { model ->

            })
    }


}
