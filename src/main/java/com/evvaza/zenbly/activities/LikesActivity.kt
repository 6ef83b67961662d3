package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.FollowersAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.LikesPresenter
import kotlinx.android.synthetic.main.activity_likes.*

class LikesActivity : BaseActivity(), LikesPresenter.LikesView {

    lateinit var presenter: LikesPresenter
    private val followersAdapter = FollowersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_likes)
        setupToolbar()
        displayBackNavigation()

        presenter = LikesPresenter(this)
        presenter.attachView(this)

        recyclerview_likes.layoutManager = LinearLayoutManager(this)
        recyclerview_likes.adapter = followersAdapter

        presenter.id = intent.extras?.getInt("id")
        showLoading(true)
        presenter.getLikes(presenter.id)
    }

    override fun likesSuccess() {
        showLoading(false)
        val likes = App.preference?.likes ?: emptyList()
        tv_nolikes.visibility = if (likes.isEmpty()) View.VISIBLE else View.GONE
        followersAdapter.setArrayList(likes.map {
            FollowersModel(
                it.id,
                it.first_name,
                it.last_name,
                it.profile_picture,
                it.isFollowing,
                it.privacy_profile_page,
                it.privacy_follow_list,
                it.privacy_activities
            )
        })
        followersAdapter.notifyDataSetChanged()
    }

    override fun likesFailed() {
        showLoading(false)
        tv_nolikes.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }
}
