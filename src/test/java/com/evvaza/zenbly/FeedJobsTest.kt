/*
 * Robolectric tests of the home screen's feeds page, signed in as member 101. They cover the feed
 * and stories lists, pull to refresh and paging, posting text and images, likes, the likers list
 * with follow and unfollow, comments, sharing, deleting or reporting posts and stories, and
 * unusual server data. Each test starts a fresh server, opens home, and after each action compares
 * the rendered rows with the server's records. Screens opened from a card return their result to
 * home before the card is checked again.
 */
package com.evvaza.zenbly

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.EditText
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.bool
import backend.int
import backend.json
import backend.str
import com.evvaza.zenbly.activities.CommentsActivity
import com.evvaza.zenbly.activities.FeedPostActivity
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.LikesActivity
import com.evvaza.zenbly.activities.StoriesActivity
import com.evvaza.zenbly.fragments.HomeFeedsFragment
import com.evvaza.zenbly.Social.row
import com.evvaza.zenbly.Social.rows
import com.evvaza.zenbly.Social.tap
import com.evvaza.zenbly.Social.text
import com.evvaza.zenbly.Social.texts
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 6: feeds, stories, comments and likes, as Ava (id 101) sees them; Ben (102) and Cleo (103) post and like too. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    private lateinit var home: Home1Activity

    @Before
    fun setUp() {
        AppHost.startServer()
        home = Social.home("ava@zenbly.test")
        MemberScreens.touch(home.findViewById(R.id.cl_feeds))
    }

    // the dashboard page has views with the same ids: look in the feeds page
    private val page get() = home.supportFragmentManager.fragments.first { it is HomeFeedsFragment }.requireView()
    /**
     * Getters rather than stored views: each use looks up the page again, so a rebuilt fragment
     * view is still found.
     */
    private val feeds get() = page.findViewById<RecyclerView>(R.id.feeds_recyclerview)
    private val stories get() = page.findViewById<RecyclerView>(R.id.stories_recyclerview)

    /** Pull to refresh: the swipe gesture ends in the listener the fragment set. */
    private fun pull() {
        val swipe = page.findViewById<SwipeRefreshLayout>(R.id.swipecontainer)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppHost.settle()
    }
    /** A card drops the seconds of its post's time, so a run that crosses a minute shows one minute more. */
    private fun assertAge(minutes: Int, shown: String) {
        val now = System.currentTimeMillis()
        // Accepts the phrase for minutes or minutes plus one at minute resolution, so for 45
        // either the 45-minute or the 46-minute phrase passes.
        assertTrue(shown, (minutes..minutes + 1).any {
            DateUtils.getRelativeTimeSpanString(now - it * 60_000L, now, DateUtils.MINUTE_IN_MILLIS).toString() == shown })
    }
    /**
     * Returns null once the post has been removed from the server, which the delete tests rely on.
     */
    private fun post(id: Int) = AppHost.server.find("feeds", id)
    /**
     * Reads a JSON array of member ids from the post, such as its likes or reports, in server
     * order.
     */
    private fun ids(id: Int, name: String) = post(id)!!.getAsJsonArray(name).map { it.asInt }

    @Test
    fun feedAndStoriesShowTheGymsPostsNewestFirstAndPullToRefreshFetchesNewOnes() {
        // Newest first: the 45-minute-old post sits above the 3-hour-old one.
        assertEquals(listOf("New deadlift PR: 140kg", "Morning 5k done before sunrise"), rows(feeds).map { text(it, R.id.tv_desc) })
        val ben = row(feeds, "Morning 5k done before sunrise")
        // Two likes use the plural label, and a single comment uses the "View 1 Comment..."
        // wording.
        assertEquals(listOf("Ben Cole", "3 hours ago", "2", "Likes", "View 1 Comment..."),
            listOf(R.id.tv_username, R.id.tv_timeago, R.id.tv_likecount, R.id.tv_liketext, R.id.tv_comments).map { text(ben, it) })
        assertAge(45, text(row(feeds, "New deadlift PR: 140kg"), R.id.tv_timeago))
        assertEquals(listOf("Ava Stone", "Ben Cole"), rows(stories).map { text(it, R.id.followername) })

        // A post by member 103, only two minutes old and in the feed only, must reach the top
        // after the pull.
        AppHost.server.insert("feeds", json("created_by_user_id" to 103, "plain_text" to "Sunrise yoga", "preview_image" to "",
            "display_in_feeds" to true, "display_in_stories" to false, "minutes_ago" to 2,
            "likes" to JsonArray(), "comments" to JsonArray(), "reports" to JsonArray()))
        pull()
        val card = texts(rows(feeds)[0])
        assertEquals("Cleo Park", card[0])
        assertAge(2, card[1])
        assertFalse(page.findViewById<SwipeRefreshLayout>(R.id.swipecontainer).isRefreshing)
    }

    @Test
    fun scrollingToTheEndOfTheFeedLoadsTheNextPage() {
        // Ten posts 5 to 14 minutes old are newer than both existing posts, so after the pull they
        // fill the first page exactly, and the two older posts can only come from the next page.
        repeat(10) {
            AppHost.server.insert("feeds", json("created_by_user_id" to 102, "plain_text" to "Interval $it", "preview_image" to "",
                "display_in_feeds" to true, "display_in_stories" to false, "minutes_ago" to 5 + it,
                "likes" to JsonArray(), "comments" to JsonArray(), "reports" to JsonArray()))
        }
        pull()
        assertEquals(10, rows(feeds).size)
        val scroll = page.findViewById<NestedScrollView>(R.id.nestedScrollView)
        // Scrolling to the content's full height reaches the bottom, which must request the next
        // page; the older two posts then follow as rows 11 and 12.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight)
        AppHost.settle()
        assertEquals(listOf("New deadlift PR: 140kg", "Morning 5k done before sunrise"),
            rows(feeds).drop(10).map { text(it, R.id.tv_desc) })
    }

    @Test
    fun postAnImageToFeedsAndStoriesAfterAStoryWithoutImageIsRefused() {
        tap(home.findViewById(R.id.rl_post))
        val screen = AppHost.next(home) as FeedPostActivity
        screen.findViewById<EditText>(R.id.ed_postcomment).setText("Leg day done")
        // With the stories switch on but no image chosen, posting is refused and the same screen
        // is used for the next attempt.
        tap(screen.findViewById(R.id.stories_toggle))
        tap(screen.findViewById(R.id.zen_post))
        Social.toasted("Please Select Image before posting a story")

        // Writes a real 8 by 8 JPEG into the cache, grants external storage read access, and
        // returns the file's Uri as the ACTION_PICK result.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "legday.jpeg")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(screen.findViewById(R.id.im_imageupload))
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        tap(screen.findViewById(R.id.zen_post))
        Social.toasted("Your post uploaded successfully")
        assertTrue(screen.isFinishing)

        val made = AppHost.server.all("feeds").last()
        assertEquals(listOf(101, true, true), listOf(made.int("created_by_user_id"), made.bool("display_in_feeds"), made.bool("display_in_stories")))
        // The key after the storage host must be android/ followed by a hex-and-dash name ending
        // in .jpeg, and the uploaded bytes must exist at that key under s3/<bucket> in the
        // screen's files directory.
        val key = made.str("preview_image")!!.substringAfter(".amazonaws.com/")
        assertTrue(key.matches(Regex("android/[-0-9a-f]+\\.jpeg")))
        assertTrue(File(screen.filesDir, "s3/${screen.BUCKET_NAME}/$key").isFile)

        // Once home receives the post screen's result, the new post tops the feed aged 0 or 1
        // minute, and member 101 appears twice among the stories.
        Social.returnResult(home, screen)
        val card = rows(feeds)[0]
        assertEquals(listOf("Ava Stone", "Leg day done"), listOf(text(card, R.id.tv_username), text(card, R.id.tv_desc)))
        assertAge(0, text(card, R.id.tv_timeago))
        assertEquals(listOf("Ava Stone", "Ava Stone", "Ben Cole"), rows(stories).map { text(it, R.id.followername) })
    }

    /** A gallery app's provider: it hands the image's bytes but no file path (its data column is empty). */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one row whose columns are all null for any requested projection, so any column
         * lookup, including a file path, yields null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { addRow(arrayOfNulls<Any>(projection!!.size)) }
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun anImageWithoutAFilePathIsPostedFromItsContent() {
        Robolectric.setupContentProvider(Gallery::class.java, "gallery.test")
        tap(home.findViewById(R.id.rl_post))
        val screen = AppHost.next(home) as FeedPostActivity
        screen.findViewById<EditText>(R.id.ed_postcomment).setText("Rest day")
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "restday.jpeg")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(screen.findViewById(R.id.im_imageupload))
        val pick = shadowOf(screen).nextStartedActivityForResult
        val image = Uri.parse("content://gallery.test/images/7")
        // The bytes are reachable only through this stream for the content Uri; the check below
        // requires the upload to match the picture byte for byte.
        shadowOf(screen.contentResolver).registerInputStreamSupplier(image) { picture.inputStream() }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        tap(screen.findViewById(R.id.zen_post))
        Social.toasted("Your post uploaded successfully")
        val key = AppHost.server.all("feeds").last().str("preview_image")!!.substringAfter(".amazonaws.com/")
        assertTrue(File(screen.filesDir, "s3/${screen.BUCKET_NAME}/$key").readBytes().contentEquals(picture.readBytes()))
    }

    @Test
    fun aTextOnlyPostGoesStraightToTheFeed() {
        tap(home.findViewById(R.id.rl_post))
        val screen = AppHost.next(home) as FeedPostActivity
        screen.findViewById<EditText>(R.id.ed_postcomment).setText("Rest day")
        tap(screen.findViewById(R.id.zen_post))
        Social.toasted("Your post uploaded successfully")
        val made = AppHost.server.all("feeds").last()
        // Without an image, the record keeps an empty preview_image and stays out of stories.
        assertEquals(listOf("Rest day", "", true, false),
            listOf(made.str("plain_text"), made.str("preview_image"), made.bool("display_in_feeds"), made.bool("display_in_stories")))
    }

    @Test
    fun likeAndUnlikeAPost() {
        val ben = row(feeds, "Morning 5k done before sunrise")
        tap(ben.findViewById(R.id.likeimage))
        // The first tap removes member 101's existing like, so the count drops to 1 with the
        // singular label and only 103 remains; the second tap appends 101 at the end again.
        assertEquals(listOf("1", "Like"), listOf(text(ben, R.id.tv_likecount), text(ben, R.id.tv_liketext)))
        assertEquals(listOf(103), ids(1, "likes"))
        tap(ben.findViewById(R.id.likeimage))
        assertEquals(listOf("2", "Likes"), listOf(text(ben, R.id.tv_likecount), text(ben, R.id.tv_liketext)))
        assertEquals(listOf(103, 101), ids(1, "likes"))
    }

    @Test
    fun seeWhoLikedMyPostAndFollowThenUnfollowThem() {
        tap(row(feeds, "New deadlift PR: 140kg").findViewById(R.id.likelayout))
        val likes = AppHost.next(home) as LikesActivity
        AppHost.settle()
        val list = likes.findViewById<RecyclerView>(R.id.recyclerview_likes)
        assertEquals(listOf("Ben Cole"), rows(list).map { text(it, R.id.followername) })
        tap(rows(list)[0])
        Social.toasted("You are now following Ben Cole")
        // Reads the follows table on each call, so it reflects every tap; tapping the liker's row
        // toggles following.
        val avaFollowsBen = { AppHost.server.all("follows").any { it.int("user_id") == 102 && it.int("follower_id") == 101 } }
        assertTrue(avaFollowsBen())
        tap(rows(list)[0])
        Social.toasted("You unfollowed Ben Cole")
        assertTrue(!avaFollowsBen())
    }

    @Test
    fun readAndAddCommentsAndTheNewCountReturnsToTheCard() {
        tap(row(feeds, "Morning 5k done before sunrise").findViewById(R.id.im_comment))
        val comments = AppHost.next(home) as CommentsActivity
        AppHost.settle()
        val list = comments.findViewById<RecyclerView>(R.id.comment_recyclerview)
        assertEquals(listOf("Ava Stone", "Great pace!", "2 hours ago"), texts(rows(list)[0]))
        comments.findViewById<EditText>(R.id.edmessage).setText("See you Saturday")
        tap(comments.findViewById(R.id.sendbutton))
        // The new comment is listed first on screen, while the server appends it last.
        assertEquals(listOf("See you Saturday", "Great pace!"), rows(list).map { text(it, R.id.tv_comments) })
        assertEquals("See you Saturday", post(1)!!.getAsJsonArray("comments").last().asJsonObject.str("comment"))
        // The card shows the new total only after home receives the comments screen's result; two
        // or more comments use the "View all N Comments" wording.
        comments.onBackPressed()
        Social.returnResult(home, comments)
        assertEquals("View all 2 Comments", text(row(feeds, "Morning 5k done before sunrise"), R.id.tv_comments))

        // A comment typed into a card's own field updates that card's count without opening the
        // comments screen.
        val mine = row(feeds, "New deadlift PR: 140kg")
        mine.findViewById<EditText>(R.id.ed_comments).setText("Thanks all")
        tap(mine.findViewById(R.id.tv_post))
        assertEquals("View 1 Comment...", text(mine, R.id.tv_comments))
        assertEquals(listOf("Thanks all"), post(2)!!.getAsJsonArray("comments").map { it.asJsonObject.str("comment") })
    }

    @Test
    fun commentsThatFailToLoadLeaveNoPlaceholder() {
        val card = row(feeds, "Morning 5k done before sunrise")
        // Removes post 1 after its card was rendered, so the comments screen requests a post that
        // no longer exists.
        AppHost.server.list("feeds").remove(post(1))   // its author deletes it meanwhile
        tap(card.findViewById(R.id.im_comment))
        val comments = AppHost.next(home) as CommentsActivity
        AppHost.settle()
        Social.toasted("Post not found")
        assertFalse(comments.findViewById<View>(R.id.comment_shimmer).isShown)
    }

    @Test
    fun shareAPostsLink() {
        tap(row(feeds, "Morning 5k done before sunrise").findViewById(R.id.im_share))
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text is the link to post 1's HTML content under the API host.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://api.studio.example/api/feeds/1/html_content", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Taps a card's delete icon, reads the confirmation title and confirms; the title shows the
     * mode: Delete for one's own post, Report for someone else's, and Undo Report once it is
     * already reported.
     */
    private fun confirm(card: View): String {
        tap(card.findViewById(R.id.im_delete))
        val dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<android.widget.TextView>(R.id.tv_title).text.toString()
        tap(dialog.findViewById(R.id.tv_ok))
        return title
    }

    @Test
    fun deleteMyPostButReportAndUnreportAnothersPost() {
        assertEquals("Delete Post?", confirm(row(feeds, "New deadlift PR: 140kg")))
        Social.toasted("Post deleted successfully")
        assertEquals(listOf("Morning 5k done before sunrise"), rows(feeds).map { text(it, R.id.tv_desc) })
        assertNull(post(2))

        assertEquals("Report Post?", confirm(row(feeds, "Morning 5k done before sunrise")))
        Social.toasted("Post reported successfully")
        assertEquals(listOf(101), ids(1, "reports"))
        // Confirming a second time on the same card undoes the report and empties the reports
        // array.
        assertEquals("Undo Report Post?", confirm(row(feeds, "Morning 5k done before sunrise")))
        Social.toasted("Report removed successfully")
        assertEquals(emptyList<Int>(), ids(1, "reports"))
    }

    private fun watch(position: Int): StoriesActivity {
        tap(rows(stories)[position])
        return AppHost.next(home) as StoriesActivity
    }

    @Test
    fun watchStoriesReportAnothersAndDeleteMine() {
        var screen = watch(0)
        // A lambda, so each call reads the name shown at that moment, searched from the window's
        // decor view.
        val name = { text(screen.window.decorView, R.id.membername) }
        assertEquals("Ava Stone", name())
        tap(screen.findViewById(R.id.skip1))
        assertEquals("Ben Cole", name())
        tap(screen.findViewById(R.id.reverse1))
        assertEquals("Ava Stone", name())
        // Ten seconds of looper time must be enough for the viewer to move to the next story on
        // its own.
        AppHost.idle(10)
        assertEquals("Ben Cole", name())

        // On member 102's story (post 3), the icon reports it and closes the viewer.
        tap(screen.findViewById(R.id.im_deletestory))
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("Report Story?", text(dialog.window!!.decorView, R.id.tv_title))
        tap(dialog.findViewById(R.id.tv_ok))
        Social.toasted("Story reported successfully")
        assertEquals(listOf(101), ids(3, "reports"))
        assertTrue(screen.isFinishing)
        Social.returnResult(home, screen)

        screen = watch(0)
        // When reopened, position 0 is member 101's own story, post 4, so the same icon now
        // deletes it, leaving only member 102 in stories.
        tap(screen.findViewById(R.id.im_deletestory))
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("Delete Story?", text(dialog.window!!.decorView, R.id.tv_title))
        tap(dialog.findViewById(R.id.tv_ok))
        Social.toasted("Story deleted successfully")
        assertNull(post(4))
        Social.returnResult(home, screen)
        assertEquals(listOf("Ben Cole"), rows(stories).map { text(it, R.id.followername) })
    }

    @Test
    fun aPostAndACommentWhoseTimesLackMillisecondsStillShow() {
        // Timestamps without fractional seconds on post 1 and its first comment; after the pull,
        // the comment row must hold exactly the author and the text, with no third visible text.
        post(1)!!.addProperty("created_at", "2025-03-01T08:00:00Z")
        post(1)!!.getAsJsonArray("comments")[0].asJsonObject.addProperty("created_at", "2025-03-01T09:00:00Z")
        pull()
        tap(row(feeds, "Morning 5k done before sunrise").findViewById(R.id.im_comment))
        val comments = AppHost.next(home) as CommentsActivity
        AppHost.settle()
        assertEquals(listOf("Ava Stone", "Great pace!"), texts(rows(comments.findViewById(R.id.comment_recyclerview))[0]))
    }

    @Test
    fun aLikerWithAnEmptyFirstNameAndNoPictureIsListed() {
        // With an empty first name and no picture, the initial falls back to ~, and the name
        // becomes the empty first name, a space and the last name.
        AppHost.server.find("members", 102)!!.addProperty("first_name", "")
        tap(row(feeds, "New deadlift PR: 140kg").findViewById(R.id.likelayout))
        val likes = AppHost.next(home) as LikesActivity
        AppHost.settle()
        val liker = rows(likes.findViewById(R.id.recyclerview_likes)).single()
        assertEquals(listOf("~", " Cole"), listOf(text(liker, R.id.followersfirst_letter), text(liker, R.id.followername)))
    }
}
