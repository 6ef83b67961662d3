/*
 * Lets the user write a description, optionally pick one gallery image, choose feeds and/or
 * stories, and submit the post through FeedpostPresenter. With an image, the post button first
 * uploads the file to an S3 bucket through TransferUtility using Cognito credentials, and only
 * when the transfer reaches COMPLETED does it give the object URL to the presenter. Without an
 * image, it posts text only with an empty image URL. The fields imageURI, imagePath and the two
 * display flags carry state from the picker and toggles to the click handler and the upload
 * listener. Controls are locked while work runs and unlocked by updateFileds or requestFailed, and
 * postSuccess returns RESULT_OK and finishes.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar

import androidx.core.app.ActivityCompat

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.FeedpostPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.getEnvironment
import kotlinx.android.synthetic.main.activity_postfeed.*

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.UUID

class FeedPostActivity : BaseActivity(), FeedpostPresenter.FeedsposttView {

    var progressBar: ProgressBar? = null
    /**
     * Request code for the picker. It has the same value as STORAGE_REQUEST_CODE, but the two
     * arrive in different callbacks (onActivityResult and onRequestPermissionsResult), so they are
     * never compared against each other.
     */
    private val RESULT_LOAD_IMAGE = 1
    /**
     * Non-null only after a successful pick, and that is what sends a click down the upload path
     * instead of the text-only path.
     */
    var imageURI: Uri? = null
    /**
     * Local file path handed to uploads3; it is filled in onActivityResult from MediaStore, the
     * file URI or a cache copy.
     */
    var imagePath: String? = ""
    lateinit var presenter: FeedpostPresenter
    /**
     * Defaults match the initial toggle states: feeds on, stories off.
     */
    var display_in_feeds: Boolean = true
    var display_in_stories: Boolean = false
    var BUCKET_NAME = "sample-media-bucket"
    var IDENTITY_POOLID = "YOUR_IDENTITY_POOL_ID"
    private var STORAGE_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_postfeed)
        presenter = FeedpostPresenter(this)
        presenter.attachView(this)

        setupToolbar()
        displayBackNavigation()
        profile_appbar.setOutlineProvider(null)

        presenter = FeedpostPresenter(this)
        presenter.attachView(this)

        progressBar = findViewById(R.id.spinkit_post) as ProgressBar
        val circle = FadingCircle()
        progressBar?.setIndeterminateDrawable(circle)

        // Values from getEnvironment replace the field defaults; the literals are used only when
        // the environment value is null.
        BUCKET_NAME = getEnvironment().bucket_name ?: "sample-media-bucket"
        IDENTITY_POOLID = getEnvironment().cognito_poolid ?: "YOUR_IDENTITY_POOL_ID"

        im_imageupload?.setOnClickListener {
            showImagepicker()
        }

        // The toggle is checked before its listener is attached below, so the listener does not
        // fire and the flag is set by hand on the next line.
        feeds_toggle?.isChecked = true
        display_in_feeds = true

        feeds_toggle?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                display_in_feeds = true
            } else {
                display_in_feeds = false
            }
        }

        stories_toggle?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                display_in_stories = true
            } else {
                display_in_stories = false
            }
        }

        zen_post?.setOnClickListener {
            // Trimmed only for the emptiness check, so a description of only spaces counts as
            // empty.
            val comment = ed_postcomment?.text.toString().trim()
            // A description is required only when posting to feeds; a stories-only post may have
            // no text.
            if (comment.isEmpty() && (display_in_feeds == true)) {
                showToast("Add Description")
                return@setOnClickListener
            }

            // Image path: when at least one flag is on, it locks the controls and starts the
            // upload, and the actual post happens later in the transfer listener.
            if (imageURI != null) {
                if ((display_in_feeds == false) && (display_in_stories== false)) {
                    showToast("Please enable feeds or stories")
                } else {
                    ed_postcomment?.clearFocus()
                    tv_text?.text = "Processing..."
                    zen_post?.isClickable = false

                    feeds_toggle?.isClickable = false
                    stories_toggle?.isClickable = false

                    progressBar?.visibility = View.VISIBLE
                    uploads3(imagePath)
                }
            }

            // This is a separate if rather than an else, but starting the upload does not change
            // imageURI, so only one of the two branches runs per click.
            if (imageURI == null) {
                tv_text?.text = "POST"
                // The untrimmed text goes to the presenter, even though the check above used the
                // trimmed text.
                presenter.comments = ed_postcomment.text.toString()
                presenter.imageUrl = ""
                presenter.display_in_feeds = display_in_feeds
                presenter.display_in_stories = display_in_stories

                if ((display_in_feeds == false) && (display_in_stories== false)) {
                    showToast("Please enable feeds or stories")
                } else if (display_in_stories == true) {
                    showToast("Please Select Image before posting a story")
                } else {
                    zen_post?.isClickable = false
                    feeds_toggle?.isClickable = false
                    stories_toggle?.isClickable = false
                    progressBar?.visibility = View.VISIBLE
                    ed_postcomment?.clearFocus()
                    presenter.postFeed()
                }
            }
        }
    }

    /**
     * The permission dialog is asynchronous, so the check below runs before the user answers; on
     * first grant the chooser is opened from onRequestPermissionsResult instead.
     */
    private fun showImagepicker() {
        requestStoragePermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                OpenFilechooser()
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        } else {
            OpenFilechooser()
        }
    }

    private fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    STORAGE_REQUEST_CODE
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array (an interrupted request) counts as not granted.
        val isStoragePermissionGranted =
            requestCode == STORAGE_REQUEST_CODE && grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (isStoragePermissionGranted) {
            OpenFilechooser()
        }
    }

    private fun OpenFilechooser()
    {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked. Cancelling or returning no data only unlocks the controls
        // and leaves any earlier pick in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                val imageUri = data.data
                val imageStream: InputStream? = contentResolver.openInputStream(imageUri!!)
                // The decoded bitmap is used only for the preview; the upload reads from
                // imagePath.
                val selectedImage: Bitmap? = BitmapFactory.decodeStream(imageStream)
                imageStream?.close()
                im_selectedpic.setImageBitmap(selectedImage)

                // The Intent's string form is tested for the scheme text. A content URI is
                // resolved through the MediaStore DATA column, a file URI uses its path directly,
                // and anything else falls through to the cache copy.
                if (data.toString().contains("content:")) {
                    imagePath = getRealPathFromURI(imageUri)
                } else if (data.toString().contains("file:")) {
                    imagePath = imageUri.path
                } else {
                    imagePath = ""
                }
                // No file path for the image (a provider without one): upload a copy kept in the cache
                if (imagePath.isNullOrEmpty()) {
                    // Fixed file name in cacheDir, so each such pick overwrites the previous copy.
                    imagePath = File(cacheDir, "picked.jpeg").also { file ->
                        contentResolver.openInputStream(imageUri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                    }.path
                }

                // Set only after the preview and path have succeeded, so a FileNotFoundException
                // leaves the previous selection as it was.
                imageURI = imageUri
                imageupload_layout.visibility = View.GONE
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                updateFileds()
                showToast("Something went wrong")
            }
        } else {
            updateFileds()
            ZenLog.d("TAG", "You haven't picked Image")
        }
    }

    // Uploads the picked image to S3 and posts the feed once the transfer completes.
    fun uploads3(path: String?) {
        // Credentials come from the Cognito identity pool in AP_SOUTHEAST_2, the same region that
        // is written into the URL built on completion.
        val credentialsProvider = CognitoCachingCredentialsProvider(
            applicationContext,
            IDENTITY_POOLID,
            Regions.AP_SOUTHEAST_2
        )
        val s3 = AmazonS3Client(credentialsProvider)
        val transferUtility = TransferUtility(s3, applicationContext)
        // A random UUID gives every upload a new key under the android/ prefix, for example
        // android/<uuid>.jpeg, so repeated posts never overwrite each other.
        val fileName = "android/" + UUID.randomUUID().toString() + ".jpeg"
        // The upload is asynchronous; this method returns at once, and the outcome arrives only
        // through the listener below.
        val observer = transferUtility.upload(BUCKET_NAME, fileName, File(path))
        observer.setTransferListener(object : TransferListener {
            override fun onStateChanged(id: Int, state: TransferState) {
                if (TransferState.COMPLETED == state) {
                    // Virtual-hosted style URL built from the bucket name and the same key passed
                    // to upload.
                    val imageUrl = "https://$BUCKET_NAME.s3.ap-southeast-2.amazonaws.com/$fileName"
                    presenter.comments = ed_postcomment.text.toString()
                    presenter.imageUrl = imageUrl
                    presenter.display_in_feeds = display_in_feeds
                    presenter.display_in_stories = display_in_stories

                    // The flags are read again at completion; the toggles were locked at click
                    // time, so they normally still hold the values that were checked then.
                    if ((display_in_feeds == false) && (display_in_stories== false)) {
                        showToast("Please enable Feeds or Stories")
                    } else {
                        ed_postcomment?.clearFocus()
                        presenter.postFeed()
                    }

                } else if (TransferState.FAILED == state) {
                    updateFileds()
                    progressBar?.visibility = View.INVISIBLE
                    showToast("Image Upload Error !")
                }
            }

            // Progress is not shown; the spinner stays indeterminate.
            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {}

            override fun onError(id: Int, ex: Exception) {
                updateFileds()
                progressBar?.visibility = View.INVISIBLE
                showToast("Image Upload Error !")
                showToast("Image Upload Error")
            }
        }
        )
    }

    /**
     * Returns the DATA column of the first row of the query, which can be null. A null or empty
     * result makes onActivityResult fall back to the cache copy. The cursor is closed in finally
     * even if the query or the lookup throws.
     */
    fun getRealPathFromURI(contentUri: Uri?): String? {
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentResolver.query(contentUri!!, proj, null, null, null)
            val column_index: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Called by the presenter after the post is accepted: unlocks the controls, hides the spinner,
     * then returns RESULT_OK and closes the screen.
     */
    override fun postSuccess() {
        updateFileds()
        progressBar?.visibility = View.INVISIBLE
        showToast("Your post uploaded successfully")
        goback()
    }

    /**
     * Restores the button label and clickability but leaves the progress bar alone; callers hide
     * it themselves where needed.
     */
    private fun updateFileds() {
        feeds_toggle?.isClickable = true
        stories_toggle?.isClickable = true
        tv_text?.text = "POST"
        zen_post?.isClickable = true
    }

    private fun goback() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_OK, returnIntent)
        finishpage()
    }

    /**
     * Required by FeedsposttView; this screen takes no action on this callback or the other empty
     * ones below.
     */
    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    /**
     * Presenter failure: the same reset as updateFileds, plus hiding the spinner.
     */
    override fun requestFailed() {
        tv_text?.text = "POST"
        zen_post?.isClickable = true
        feeds_toggle?.isClickable = true
        stories_toggle?.isClickable = true
        progressBar?.visibility = View.INVISIBLE
    }

    /**
     * Presenter-side check for an empty comment, separate from the Add Description check done on
     * click.
     */
    override fun CommentEmpty() {
        showToast("Add comment")
    }

    override fun showpopup() {

    }

    override fun showUrlempty() {

    }

    override fun showupcomingsuggestion() {

    }

    private fun finishpage() {
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Detaches the view that was attached in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
