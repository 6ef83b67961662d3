/*
 * Shows the home screen's vertical list of posts and horizontal row of stories, loading both page
 * by page through HomefeedsPresenter and rendering them with FeedsAdapter and StoriesAdapter.
 * initActions attaches the presenter, asks for page 1 of each list and shows a shimmer
 * placeholder. It also installs scroll listeners that ask for the next page at the end of each
 * list. Presenter callbacks replace adapter contents on page 1 or append on later pages and
 * advance pagecount and storiescount, the counters shared by scroll listeners, pull-to-refresh and
 * callbacks. Child screens for posting, stories and comments are started for result, and
 * onActivityResult reloads both lists or patches one item.
 */
package com.evvaza.zenbly.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.CommentsActivity
import com.evvaza.zenbly.activities.FeedPostActivity
import com.evvaza.zenbly.activities.LikesActivity
import com.evvaza.zenbly.activities.StoriesActivity
import com.evvaza.zenbly.adapters.FeedsAdapter
import com.evvaza.zenbly.adapters.StoriesAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.FollowersModel
import com.evvaza.zenbly.models.feeds.FeedData
import com.evvaza.zenbly.models.feeds.Feeds
import com.evvaza.zenbly.models.feeds.Stories
import com.evvaza.zenbly.models.feeds.StoriesData
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HomefeedsPresenter
import com.evvaza.zenbly.utils.environment
import com.evvaza.zenbly.utils.start
import java.io.Serializable
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class HomeFeedsFragment : BaseFragment(), HomefeedsPresenter.HomefeedsView, View.OnClickListener {

    /**
     * Assigned in initActions and detached in onDestroyView; being lateinit, touching it before
     * initActions runs throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: HomefeedsPresenter

    /**
     * Next feed page to request: reset to 1 by initActions and refreshData, and advanced by
     * setupData only when a page returned items, so after an empty page the next bottom scroll
     * asks for the same page again.
     */
    var pagecount: Int? = null
    var feedsrecyclerview: RecyclerView? = null

    var loggeduser_profilepage: Boolean = false
    var loggeduser_follow: Boolean = false

    /**
     * Compared with a post's creator id to decide between deleting and reporting; 0 when no
     * profile is stored.
     */
    var loggedin_user_id: Int = 0

    /**
     * A single Dialog with the dialogue_deletepost layout, created in initActions and reused for
     * every delete or report prompt.
     */
    var customdialogue: Dialog? = null
    /**
     * Next stories page to request, kept by the same rules as pagecount but advanced in
     * setUpStories.
     */
    var storiescount: Int? = null

    var storiessrecyclerview: RecyclerView? = null

    var storage: FirebaseStorage? = null
    var storageReference: StorageReference? = null

    /**
     * Both adapters are created with the fragment instance, not the view, and receive the
     * presenter in initActions.
     */
    private val feedsAdapter = FeedsAdapter()
    private val storiesAdapter = StoriesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun getLayout(): Int {
        return R.layout.fragment_home_feeds
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The two RecyclerView fields are filled here so setUpRecyclerviews and the result
        // handlers can use them; the casts throw if either id is missing from the layout.
        val viewfrag = inflater.inflate(R.layout.fragment_home_feeds, container, false)
        feedsrecyclerview = viewfrag.findViewById(R.id.feeds_recyclerview) as RecyclerView
        storiessrecyclerview = viewfrag.findViewById(R.id.stories_recyclerview) as RecyclerView

        return viewfrag
    }

    override fun initActions() {

        // The presenter is built on the hosting activity, and attachView registers this fragment
        // to receive its callbacks.
        presenter = HomefeedsPresenter(baseActivity)
        presenter.attachView(this)

        // Both adapters are handed this same presenter instance.
        feedsAdapter.presenter = presenter
        storiesAdapter.presenter = presenter

        // requireActivity throws if the fragment is not attached, so this must run while it is.
        customdialogue = Dialog(requireActivity())
        customdialogue?.setContentView(R.layout.dialogue_deletepost)

        storage = FirebaseStorage.getInstance()
        storageReference = storage!!.getReferenceFromUrl("gs://your-project-id.appspot.com")


        // The privacy flags fall back to false and the user id to 0 when the preference or its
        // profile is null.
        loggeduser_profilepage = App.preference?.profile?.privacy_Profile_page ?: false
        loggeduser_follow = App.preference?.profile?.privacy_Follow_list ?: false

        loggedin_user_id = App.preference?.profile?.userId ?: 0

        // Layout managers are set before the first responses attach the adapters.
        setUpRecyclerviews()

        // Both counters start at 1 and the first pages are requested; later pages come only from
        // the scroll listeners.
        pagecount = 1
        storiescount = 1
        presenter.getFeeds(pagecount!!)
        presenter.getStories(storiescount!!)

        // The feed list stays hidden behind the shimmer until setupData calls clearShimmer on the
        // first feed response.
        requireView().findViewById<LinearLayout>(R.id.feeds_layout).visibility = View.GONE

        requireView().findViewById<ShimmerFrameLayout>(R.id.feeds_shimmer).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.feeds_shimmer).startShimmerAnimation()

        val nestedscroll_view = requireView().findViewById(R.id.nestedScrollView) as NestedScrollView?

        if (nestedscroll_view != null) {
            nestedscroll_view?.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->

                if (v?.getChildAt(v.childCount - 1) != null) {
                    // The last child's height minus the viewport height is the largest reachable
                    // scrollY; with 3000px of content in an 1800px viewport, scrolling down to
                    // 1200 or more requests page pagecount.
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {

                        loadNextDataFromApi(pagecount!!)

                        //code to fetch more data for endless scrolling
                    }
                }
            }
        }

        val horizontalscroll_view =
            requireView().findViewById(R.id.horizontalnestedScrollView) as NestedScrollView?

        if (horizontalscroll_view != null) {
            horizontalscroll_view?.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->

                if (v?.getChildAt(v.childCount - 1) != null) {
                    // Horizontal counterpart using widths and scrollX: 1500px of stories in a
                    // 1080px viewport triggers once scrolling right reaches 420.
                    if (scrollX >= v.getChildAt(v.childCount - 1).measuredWidth - v.measuredWidth && scrollX > oldScrollX) {

                        loadNextStoriesFromApi(storiescount!!)

                        //code to fetch more data for endless scrolling
                    }
                }
            }
        }


        KeyboardVisibilityEvent.setEventListener(requireActivity(), FeedsKeyboardVisibilityListener())

        val swipelayout =
            requireView().findViewById(R.id.swipecontainer) as SwipeRefreshLayout?

        if (swipelayout != null) {
            // Pull-to-refresh shows the spinner and reloads page 1 of both lists; setupData and
            // setUpStories switch the spinner off when responses arrive.
            swipelayout?.setOnRefreshListener {

                val swipecontainer =
                    requireView().findViewById(R.id.swipecontainer) as SwipeRefreshLayout?
                if (swipecontainer != null) {
                    swipecontainer?.isRefreshing = true
                }
                refreshData()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_post)?.setOnClickListener {

            // Request code 1 lets onActivityResult reload both lists after a post is made.
            val intent = Intent(activity, FeedPostActivity::class.java)
            startActivityForResult(intent, 1)
        }

    }


    /**
     * The feed scrolls vertically, and the stories row horizontally without reversing.
     */
    private fun setUpRecyclerviews() {

        val layoutManager = LinearLayoutManager(activity)
        feedsrecyclerview?.layoutManager = layoutManager

        val layoutManager1 = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        storiessrecyclerview?.layoutManager = layoutManager1

    }

    override fun setData() {
    }

    override fun onClick(v: View?) {

    }

    override fun feedsSuccess(data: Feeds) {

        setupData(data)
    }

    override fun feedsFailed() {
    }

    override fun storiesSuccess(data: Stories) {

        setUpStories(data)
    }

    override fun storiesFailed() {
    }

    /**
     * Page 1 with no stories installs an empty list, clearing older stories. Page 1 with stories
     * replaces the list, and later pages append. For example, after refreshStories sets the
     * counter to 1, a page 1 of five stories replaces the row and moves storiescount to 2.
     */
    private fun setUpStories(data: Stories) {

        // A null response or list counts as zero items, and a null page number counts as page 1.
        val storiesdatasize = data?.storieslist?.size ?: 0
        val current_page = data?.current_page ?: 1

        if(current_page == 1 && storiesdatasize == 0){
            storiesAdapter.setArrayList(data?.storieslist ?: emptyList())
            storiessrecyclerview?.adapter = storiesAdapter
            storiesAdapter.notifyDataSetChanged()
        }

        if (storiesdatasize != 0) {

            if (current_page == 1) {
                storiesAdapter.setArrayList(data?.storieslist as List<StoriesData>)
                storiessrecyclerview?.adapter = storiesAdapter
                storiesAdapter.notifyDataSetChanged()
            } else {

                storiesAdapter.addData(data?.storieslist as ArrayList<StoriesData>)
            }

            storiescount = storiescount?.plus(1)
        }

        // The refresh spinner stops after every stories response, whichever branch ran.
        var swipelayout1 = requireView().findViewById(R.id.swipecontainer) as SwipeRefreshLayout
        swipelayout1.isRefreshing = false
    }

    private fun loadNextDataFromApi(page: Int) {
        presenter.getFeeds(page)
    }

    private fun loadNextStoriesFromApi(page: Int) {
        presenter.getStories(page)
    }

    /**
     * Works like setUpStories, but also removes the shimmer and decides on page 1 whether
     * feeds_layout is shown.
     */
    private fun setupData(data: Feeds) {

        val totalfeedssize = data?.feedlist?.size ?: 0
        val current_page = data?.current_page ?: 1

        clearShimmer()

        // Visibility is decided only on page 1, so an empty later page leaves a populated list on
        // screen.
        if (current_page == 1) {

            if (totalfeedssize == 0) {
                requireView().findViewById<LinearLayout>(R.id.feeds_layout).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.feeds_layout).visibility =
                    View.VISIBLE
            }

        }

        if (totalfeedssize != 0) {

            if (current_page == 1) {

                feedsAdapter.setArrayList(data?.feedlist as List<FeedData>)
                feedsrecyclerview?.adapter = feedsAdapter
                feedsAdapter.notifyDataSetChanged()
                // After page 1 is installed, the list scrolls to its last loaded item.
                feedsrecyclerview?.smoothScrollToPosition(feedsAdapter.itemCount - 1)
            } else {

                feedsAdapter.addData(data?.feedlist as ArrayList<FeedData>)
            }

            // For example, page 1 with items moves pagecount from 1 to 2, so the next bottom
            // scroll asks for page 2.
            pagecount = pagecount?.plus(1)
        }

        var swipelayout = requireView().findViewById(R.id.swipecontainer) as SwipeRefreshLayout
        swipelayout.isRefreshing = false

    }

    override fun postcommentSuccess() {
    }

    override fun postcommentFailed() {
    }

    override fun likesSuccess() {
    }

    override fun likesFailed() {
    }

    override fun reportFailed() {
    }

    override fun homedata(data: Member) {
    }

    override fun addComments(position: Int) {
    }

    override fun showFollowers(followers: List<FollowersModel>) {
    }

    override fun showMember(id: Int, name: String) {
    }

    override fun showPostFeed(firebaseimageurl: String) {
    }

    override fun showLikes(id: Int?) {
        showLike(id)
    }

    override fun showComments(id: Int?, position: Int, commentCount: Int?) {
        showComment(id, position,commentCount)
    }

    override fun likeClicked(id: Int?) {

        // Only the presenter is told of the like; no adapter item is changed here.
        presenter.likeFeed(id)
    }

    override fun shareURL(feedid: Int?) {
        // The link is the environment's share_url followed by the feed id and "/html_content", so
        // feed 42 gives share_url + "42/html_content".
        openMedia(environment?.share_url + feedid+"/html_content")
    }


    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    private fun openMedia(url: String) {
        // Plain-text ACTION_SEND with the URL as body, shown in a chooser titled with the URL.
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(sharingIntent, url))
    }


    private fun showLike(id: Int?) {

        val bundle = Bundle()
        // A null id leaves the bundle without an "id" entry rather than storing a default.
        if (id != null) {
            bundle.putInt("id", id)
        }
        start(LikesActivity::class.java, bundle)
    }

    private fun showComment(id: Int?, position: Int, commentCount: Int?) {

        val intent = Intent(activity, CommentsActivity::class.java)
        // The nullable id and count are passed as Serializable so null values can still be put.
        // Request code 3 routes the result to updateAdapteritem.
        intent.putExtra("id", id as Serializable?)
        intent.putExtra("commentcount", commentCount as Serializable?)
        intent.putExtra("position", position)
        startActivityForResult(intent, 3)
    }


    override fun deleteFeed(
        id: Int,
        position: Int,
        createdByUserId: Int,
        isReported: Int,
        itemAtPosition: FeedData
    ) {

        // The dialog decides between deletion and reporting, so this only forwards every value.
        showDeletePopup(id, position, createdByUserId,isReported,itemAtPosition)
    }

    override fun reportSuccess() {
        // After a report, only the stories row is reloaded from page 1; the feed keeps its locally
        // flipped flag.
        refreshStories()
    }

    /**
     * Each call sets the title and replaces both click listeners, so confirm acts on the post from
     * the latest call. Own posts are deleted, and other posts are reported or un-reported
     * according to isReported.
     */
    private fun showDeletePopup(id: Int, position: Int, createdByUserId: Int, isReported: Int, itemAtPosition: FeedData) {

        // These casts throw if the dialog is null, which cannot happen once initActions has
        // created it.
        var tv_cancel = customdialogue?.findViewById(R.id.tv_cancel) as TextView
        var tv_confirm = customdialogue?.findViewById(R.id.tv_ok) as TextView

        var tv_title = customdialogue?.findViewById(R.id.tv_title) as TextView

        var window = customdialogue?.window

        if(createdByUserId == loggedin_user_id){
            tv_title.text = "Delete Post?"
        }else{
            if(isReported == 0){
                tv_title.text = "Report Post?"
            }else{
                tv_title.text = "Undo Report Post?"
            }
        }

        // The dialog spans the full width with a transparent background and no dimming behind it.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0.0f)

        customdialogue?.show()

        tv_cancel.setOnClickListener {
            customdialogue?.dismiss()
        }

        tv_confirm.setOnClickListener {

            if(createdByUserId == loggedin_user_id){
                // The toast and local removal happen right after the request is sent, without
                // waiting for a server reply.
                presenter.deleteFeeds(id, "feeds")
                showToast("Post deleted successfully")

                feedsAdapter.removeItem(position)
                feedsAdapter.notifyDataSetChanged()
            }else{

                presenter.reportFeeds(id)
                // The local reported flag flips at once rather than waiting for reportSuccess.
                updateReportStaus(position, itemAtPosition)
            }

            customdialogue?.dismiss()
        }
    }

    private fun clearShimmer() {

        requireView().findViewById<ShimmerFrameLayout>(R.id.feeds_shimmer).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.feeds_shimmer).stopShimmerAnimation()
    }

    /**
     * When a pager makes an already resumed fragment visible, onResume runs again so the stories
     * are refreshed.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // Hidden pages skip the refresh; a visible page reloads stories page 1 on every resume.
        if (!userVisibleHint) {
            return
        }

        refreshStories()
    }

    /**
     * Resets both counters so the responses count as page 1, which replaces adapter contents
     * instead of appending.
     */
    private fun refreshData() {

        storiescount = 1
        pagecount = 1
        presenter.getFeeds(pagecount!!)
        presenter.getStories(storiescount!!)
    }

    private fun refreshStories() {

        // Only the stories counter is reset; pagecount and the feed list are left as they are.
        storiescount = 1
        presenter.getStories(storiescount!!)
    }

    override fun showStory(position: Int) {

        val intent = Intent(activity, StoriesActivity::class.java)
        intent.putExtra("position", position)
        // Request code 2 makes a RESULT_OK return with data reload both lists.
        startActivityForResult(intent, 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 1 and 2 need RESULT_OK and a non-null Intent before reloading.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            refreshData()
        } else   if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            refreshData()
        } else   if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            // Position and counts arrive as strings, with counts defaulting to "0". For example,
            // position "2", oldcount "4" and newcount "5" set item 2's total_comments to 5; equal
            // counts skip the update.
            val position = data.getStringExtra("position")
            val oldcount = data.getStringExtra("oldcount") ?: "0"
            val newcount = data.getStringExtra("newcount") ?: "0"

            if (position != null && oldcount != newcount) {
                updateAdapteritem(position, newcount)
            }
        }
    }

    /**
     * The item is taken from App.preference.feedsList, not from the adapter, then written into the
     * adapter at the same index. toInt throws NumberFormatException on non-numeric text.
     */
    private fun updateAdapteritem(index: String, newcount: String) {

        val parsed = index.toInt()

        // An empty stored list returns early; a null list falls through and yields a null item,
        // which the let below skips.
        if(App.preference?.feedsList?.size == 0){
            return
        }

        val feed_data = App.preference?.feedsList?.get(index.toInt())

        feed_data?.total_comments = newcount.toInt()

        feed_data?.let {
            feedsAdapter.updateItem(it, parsed)
            feedsAdapter.notifyDataSetChanged()
        }
    }

    private fun updateReportStaus(position: Int, itemAtPosition: FeedData) {

        // A null or 0 flag becomes 1, and any other value becomes 0. The passed object itself is
        // changed and then written back into the adapter at position.
        if((itemAtPosition.is_reported ?: 0) == 0){
            itemAtPosition.is_reported = 1
        }else{
            itemAtPosition.is_reported = 0
        }

        feedsAdapter.updateItem(itemAtPosition, position)
        feedsAdapter.notifyDataSetChanged()
    }


    override fun onProfileUpdated() {
        super.onProfileUpdated()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops the presenter from calling back into a view that no longer exists.
        presenter.detachView()
    }
}
