/*
 * Shows a one-to-one conversation between the logged-in user and the user named in the launching
 * intent, reading messages from a Firestore collection and sending picked images as new messages.
 * onCreate reads both users from the intent and the stored profile, then runs a one-time query
 * filtered by gym and ordered by timestamp. It keeps only documents exchanged between the two
 * users, marks incoming unread ones as received, and appends each to chatlistlistarray behind the
 * shared adapter. The readers and addingandsendingimage share App.preference.timestamp as the last
 * date seen, so that value must be reset before a reload for visibility_status to be 1 only on the
 * first message of each date. A picked image goes through onActivityResult, uploadimage and
 * addingandsendingimage, which shows the message locally before writing it to Firestore.
 */
package com.evvaza.zenbly.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ChatAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.ChatModel
import com.evvaza.zenbly.models.user.ChatsModel
import com.evvaza.zenbly.models.user.ChatsfirestoreModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.ChatPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.environment
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class ChatActivity : BaseActivity(),ChatPresenter.ChatView {

    var chatlistlist = arrayListOf<ChatModel>()
    /**
     * Backing list handed to chatlistAdapter; rows are appended in query order, oldest first, and
     * getlatestfirestoredata clears it before reloading.
     */
    var chatlistlistarray = arrayListOf<ChatsModel>()
    /**
     * Single adapter instance, reattached to the RecyclerView and fully notified each time a row
     * is added.
     */
    internal val chatlistAdapter = ChatAdapter()

    /**
     * Request code for the image picker started from the imagefilebutton click.
     */
    private val RESULT_LOAD_IMAGE = 1
    var presenter: ChatPresenter? = null
    var storage : FirebaseStorage? = null
    var storageReference: StorageReference? = null
    var firebaseimageurl : String? = null
    var mAuth : FirebaseAuth? = null
    var message_want_tosend : String = ""
    /**
     * Read from the stored profile in onCreate; if the profile is missing it is null, and then no
     * document's sender or receiver compares equal to it.
     */
    var logeduserid : Int?=0
    var newmessagefrom_receiver = 0
    var activityvisibility : Boolean = true
    var selected_profilepic : String?=""
    var currentdate : String = ""
    var progressBar: ProgressBar? = null
    var countlistner : Int = 0
    var selected_userid : Int?= 0
    var selected_username : String? =""
    var loggeduser_profilepic : String? = ""
    var loggedusername : String? = ""
    /**
     * Replaced in onCreate by environment.chatcollection_name, or "" when that is null, before any
     * query is built.
     */
    var collection = "userMessages"
    /**
     * Kept so onDestroy can detach the snapshot listener.
     */
    var eventListener: ListenerRegistration? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        setupToolbar()
        displayBackNavigation()

        val appbar : AppBarLayout? = findViewById(R.id.ezypayappbar)
        appbar?.setOutlineProvider(null);


        // The presenter is created with this activity and attached as its ChatView, whose
        // callbacks are the empty overrides at the end of the class.
        presenter = ChatPresenter(this)
        presenter?.attachView(this)

        // Must run before both queries below, since each builds its collection reference from this
        // field.
        collection = environment.chatcollection_name ?: ""


        // Bundle.getInt yields 0 when the key is absent, and the safe call yields null when the
        // intent has no extras.
        selected_userid = intent?.extras?.getInt("selected_userid")
        selected_username = intent?.extras?.getString("selected_username")
        selected_profilepic = intent?.extras?.getString("selected_profilepic")
        loggeduser_profilepic =  App?.preference?.profile?.profile_Picture ?: ""
        loggedusername = App?.preference?.profile?.userName ?: ""
        // Defaults to 0 and is put into the query as text, because gym_id is stored and matched as
        // a String.
        var logedgymid = App?.preference?.profile?.gymId ?: 0
        storage = FirebaseStorage.getInstance();
        storageReference = storage?.getReferenceFromUrl("gs://your-project-id.appspot.com");

        val chat_title: TextView? = findViewById(R.id.toolbar_title)
        chat_title?.setText(selected_username?.capitalize())

        logeduserid = App?.preference?.profile?.userId
        setupRecyclerViews()

        // The placeholder stays visible and the list hidden until the one-time query succeeds or
        // fails.
        val shimmer: com.facebook.shimmer.ShimmerFrameLayout? = findViewById(R.id.chat_shimmer)
        shimmer?.visibility = View.VISIBLE
        val mrecyclerchatview : RecyclerView? = findViewById(R.id.chat_recyclerview)
        mrecyclerchatview?.visibility = View.GONE
        shimmer?.startShimmerAnimation()

        // Today's date in the same "MMM dd yyyy" form as row labels, so addingandsendingimage can
        // compare the two strings directly.
        currentdate = getcurrentdate()

        // Clears the shared date marker so the first loaded message of each date gets
        // visibility_status 1.
        App?.preference?.timestamp = ""
        progressBar?.visibility = View.VISIBLE
        val db = Firebase.firestore
        // One-time read filtered by gym on the server; the pair of users is filtered on the client
        // below, and the ascending order makes the date marker run from oldest to newest.
        db.collection(collection)
            .orderBy("timestamp", Query.Direction.ASCENDING)
            .whereEqualTo("gym_id", "$logedgymid")
            .get()
            .addOnSuccessListener { documents ->

                shimmer?.visibility = View.GONE
                mrecyclerchatview?.visibility = View.VISIBLE
                shimmer?.startShimmerAnimation()
                for (document in documents) {
                    // Firestore returns whole-number fields as Long; the cast throws if the field
                    // is missing or holds another type.
                    var receiverid : Long = document.data.get("receiver_id") as Long
                    var senderid : Long = document.data.get("sender_id") as Long


                    var receivedstatus = document.data.get("received_status") as Boolean
                    // Narrowing to Int lets the ids compare with the Int? user fields; an id
                    // beyond the Int range would wrap.
                    senderid =senderid.toInt().toLong()
                    receiverid =receiverid.toInt().toLong()

                    // Keeps messages in either direction between the two users: with logged user 5
                    // and selected user 9, sender 5 to 9 and sender 9 to 5 pass, while 5 to 7 is
                    // dropped.
                    if ((senderid.toInt()==logeduserid && receiverid.toInt()==selected_userid) || (senderid.toInt()==selected_userid && receiverid.toInt()==logeduserid)){
                       // mark unread incoming messages as received
                       if (senderid.toInt()==selected_userid && receiverid.toInt()==logeduserid && receivedstatus==false){
                            // The update is not awaited; the row built below uses the value read
                            // from the document, so it still carries false.
                            db.collection(collection).document("${document.id}")
                                .update("received_status", true)
                                .addOnSuccessListener {
                                }.addOnFailureListener {
                                }
                        }

                        var gymid = document.data.get("gym_id") as String
                        var message = document.data.get("message") as String
                        var date = document.data.get("timestamp") as Long
                        var chatreceived_status = document.data.get("received_status") as Boolean

                        // Two messages on the same date: the first finds a different marker,
                        // stores its date and gets 1, and the second matches the marker and gets
                        // 0.
                        val simpleDateFormat = SimpleDateFormat("MMM dd yyyy")
                        val date_item  = Date()
                        date_item.setTime(date)
                        val rowtime: String = simpleDateFormat.format(date_item)
                        var visibility_status = 1
                        if(App?.preference?.timestamp==rowtime){
                            visibility_status = 0
                        }else{
                            App?.preference?.timestamp = rowtime;
                            visibility_status = 1
                        }

                        // Loaded rows pass 0 as the last argument, where the locally sent row in
                        // addingandsendingimage passes 1.
                        var chatlistlist = ChatsModel(gymid,message,chatreceived_status,receiverid.toInt(),senderid.toInt(),date,loggeduser_profilepic,selected_profilepic,selected_username,loggedusername,visibility_status,0)
                        chatlistlistarray.add(chatlistlist)
                        // Done for every matching document, so once the loop ends the list shows
                        // all rows scrolled to the newest.
                        chatlistAdapter.setArrayList(chatlistlistarray)
                        findViewById<RecyclerView>(R.id.chat_recyclerview)?.adapter = chatlistAdapter
                        chatlistAdapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.chat_recyclerview)
                            ?.scrollToPosition(chatlistlistarray.size-1)
                    }


                }

            }
            .addOnFailureListener { exception ->
                shimmer?.visibility = View.GONE
                // On failure the list is shown with whatever rows it has, which after a fresh
                // start is none.
                mrecyclerchatview?.visibility = View.VISIBLE
                shimmer?.startShimmerAnimation()
            }




        // Real-time listener on the same query; on error the callback returns early.
        eventListener = db.collection(collection)
            .orderBy("timestamp", Query.Direction.ASCENDING)
            .whereEqualTo("gym_id", "$logedgymid")
            .addSnapshotListener { snapshot, e ->
            if (e != null) {

                return@addSnapshotListener
            }

            // hasPendingWrites is true when the snapshot includes local writes the server has not
            // yet confirmed.
            var source = if (snapshot != null && snapshot.metadata.hasPendingWrites()) {
                "Local"
            } else {
                "Server"
            }
        }

        // the send button: ChatSendClickListener also sends the push notification request
        findViewById<ImageView>(R.id.sendbutton)?.setOnClickListener(ChatSendClickListener(this, db))


        // Opening the keyboard scrolls to the last row so the newest message stays in view.
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                if (isOpen) {
                    ZenLog.d("TAG", "Keyboard is open")
                    findViewById<RecyclerView>(R.id.chat_recyclerview)
                        .scrollToPosition(chatlistlistarray.size-1)
                } else {
                    ZenLog.d("TAG", "Keyboard is closed")
                }
            }

        })

       // Launches the system image picker; the chosen image comes back through onActivityResult.
       findViewById<TextView>(R.id.imagefilebutton).setOnClickListener(object : View.OnClickListener{
           override fun onClick(v: View?) {
             var  photoPickerIntent = Intent(Intent.ACTION_PICK);
               photoPickerIntent.type = "image/*";
            startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
           }

       })

    }



    /**
     * Vertical and not reversed, so index size-1 is the bottom row that every scrollToPosition
     * call targets.
     */
    private fun setupRecyclerViews() {
        val mglayoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chat_recyclerview)?.apply {
            layoutManager = mglayoutManager
        }
    }

    /**
     * Reloads the conversation from scratch: clears the list and the date marker, then repeats the
     * onCreate query and pair filter. Unlike onCreate it marks nothing as received and leaves the
     * loading placeholder alone. The names, picture and selected user are read again into locals
     * that shadow the fields, while selected_profilepic still comes from the field.
     */
    internal fun getlatestfirestoredata(){
        chatlistlistarray.clear()
        App?.preference?.timestamp = ""
        val loggeduser_profilepic =  App?.preference?.profile?.profile_Picture ?: ""
        val loggedusername = App?.preference?.profile?.userName ?: ""
        // Not defaulted here, so a missing profile makes the query text "null" instead of "0".
        var logedgymid = App?.preference?.profile?.gymId


        val selected_userid = intent?.extras?.getInt("selected_userid")
        val selected_username = intent?.extras?.getString("selected_username")
        val db = Firebase.firestore

        db.collection(collection)
            .orderBy("timestamp", Query.Direction.ASCENDING)
            .whereEqualTo("gym_id", "$logedgymid")
            .get()
            .addOnSuccessListener { documents ->


                for (document in documents) {
                    ZenLog.d("TAGinserted", "${document.id} => ${document.data}")
                    var receiverid : Long = document.data.get("receiver_id") as Long
                    var senderid : Long = document.data.get("sender_id") as Long
                    receiverid =receiverid.toInt().toLong()
                    senderid =senderid.toInt().toLong()

                    // Same two-way pair filter as in onCreate.
                    if ((senderid.toInt()==logeduserid && receiverid.toInt()==selected_userid) || (senderid.toInt()==selected_userid && receiverid.toInt()==logeduserid)){
                        var gymid = document.data.get("gym_id") as String
                        var message = document.data.get("message") as String
                        var date = document.data.get("timestamp") as Long
                        var received_status = document.data.get("received_status") as Boolean

                        val simpleDateFormat = SimpleDateFormat("MMM dd yyyy")
                        val date_item  = Date()
                        date_item.setTime(date)
                        val rowtime: String = simpleDateFormat.format(date_item)
                        var visibility_status = 1
                        if(App?.preference?.timestamp==rowtime){
                            visibility_status = 0
                        }else{
                            App?.preference?.timestamp = rowtime;
                            visibility_status = 1
                        }

                        // The last argument is 0, the same as for rows loaded in onCreate.
                        var chatlistlist = ChatsModel(gymid,message,received_status,receiverid.toInt(),senderid.toInt(),date,loggeduser_profilepic,selected_profilepic,selected_username,loggedusername,visibility_status,0)
                        chatlistlistarray.add(chatlistlist)
                        chatlistAdapter.setArrayList(chatlistlistarray)
                        findViewById<RecyclerView>(R.id.chat_recyclerview).adapter = chatlistAdapter
                        chatlistAdapter.notifyDataSetChanged()
                        findViewById<RecyclerView>(R.id.chat_recyclerview)
                            .scrollToPosition(chatlistlistarray.size-1)
                    }

                }

            }
            .addOnFailureListener { exception ->


            }




    }


    /**
     * Acts on any RESULT_OK; only FileNotFoundException from opening the stream is caught and
     * reported by toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        try {
            if (resultCode == Activity.RESULT_OK) {
                val imageUri = data!!.data
                val imageStream = contentResolver?.openInputStream(imageUri!!)
                val selectedImage = BitmapFactory.decodeStream(imageStream)
                progressBar?.visibility = View.VISIBLE
                // block touches while the image is uploading
                getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // The touch block set above is lifted in uploadimage's completion listener, on
                // both success and error.
                uploadimage(imageUri,selectedImage)

            }else {
                ZenLog.d("TAG", "You haven't picked Image")
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            showToast("Something went wrong")
        }
    }

    /**
     * Uploads the picked file under a random name, then chains a request for its download URL. On
     * success the URL is stored in firebaseimageurl and passed to addingandsendingimage, which
     * sends it as the message text.
     */
    private fun uploadimage(imageUri: Uri?, selectedImage: Bitmap) {
        // Random UUID, e.g. "android" + uuid + ".jpg", so two uploads never share a storage path.
        val ref = storageReference?.child("android" + UUID.randomUUID().toString() + ".jpg")
        val uploadTask = ref?.putFile(imageUri!!)

        uploadTask?.continueWithTask { task ->
            if (!task.isSuccessful) {
                ref!!.let {
                    return@continueWithTask it.downloadUrl
                }
            }
            // downloadUrl is itself a Task, so the chained task resolves to the file's Uri.
            ref!!.downloadUrl
        }?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val downloadUri = task.result
                ZenLog.d("downloadUri","+"+downloadUri)
                firebaseimageurl = downloadUri.toString()

                progressBar?.visibility = View.GONE
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                addingandsendingimage(firebaseimageurl!!);

            } else {
                showToast("Image Upload Error !")
                progressBar?.visibility = View.GONE
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }?.addOnFailureListener{
            showToast("Image Upload Error !")
            progressBar?.visibility = View.GONE
        }
    }


    /**
     * Sends an image URL as a chat message. The row is added to the local list first, with
     * received false and last argument 1, and the same data is then written to Firestore, so the
     * message appears without waiting for the write.
     */
    private fun addingandsendingimage(firebaseimageurl : String) {
        val cal = Calendar.getInstance()
        val ts: Long = cal.getTimeInMillis()
        message_want_tosend =firebaseimageurl

        var visibility_status = 1
        // The marker holds the date of the last row shown; if that row is from today it equals
        // currentdate and this row gets 0, otherwise 1.
        if(App?.preference?.timestamp==currentdate){
            visibility_status = 0
        }else{
            visibility_status = 1
        }
        val simpleDateFormat = SimpleDateFormat("MMM dd yyyy")
        val date_item  = Date()
        date_item.setTime(ts)
        val rowtime: String = simpleDateFormat.format(date_item)
        // The marker then moves to this message's date so later rows compare against it.
        App?.preference?.timestamp = rowtime;



        var gymid = App?.preference?.profile?.gymId
        // Sender comes from the stored profile, the same source as logeduserid.
        var senderid = App?.preference?.profile?.userId
        var chatlistlist = ChatsModel(gymid.toString(),message_want_tosend,false,selected_userid,senderid,ts,loggeduser_profilepic,selected_profilepic,selected_username,loggedusername,visibility_status,1)
        chatlistlistarray.add(chatlistlist)

        // The Firestore document omits the profile pictures and the selected user's name that the
        // local row carries.
        val chatdata = ChatsfirestoreModel(gymid.toString(),message_want_tosend,false,selected_userid,senderid,ts,loggedusername)
        // Clears the text input even though the sent content is the image URL.
        findViewById<EditText>(R.id.edmessage).text.clear()
        chatlistAdapter.setArrayList(chatlistlistarray)
        findViewById<RecyclerView>(R.id.chat_recyclerview).adapter = chatlistAdapter
        chatlistAdapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.chat_recyclerview)
            .scrollToPosition(chatlistlistarray.size-1)


        showToast("sending.......")
        val db = Firebase.firestore
        // add creates a document with a generated id; success and failure only show a toast and
        // log.
        db.collection(collection)
            .add(chatdata)
            .addOnSuccessListener { documentReference ->
                showToast("data added success")
                Log.d("dataaaa", "DocumentSnapshot added with ID: ${documentReference.id}")
            }
            .addOnFailureListener { e ->
                showToast("failed to Send Message !")
                Log.d("dataaaa", "Error adding document", e)
            }






    }



    /**
     * Uses the same pattern as the row labels so the date strings compare as equal.
     */
    private fun getcurrentdate() : String{
        val cal= Calendar.getInstance()
        val sdf = SimpleDateFormat("MMM dd yyyy")
        return sdf.format(cal.getTime())
    }



    override fun onStart() {
        super.onStart()

    }


    /**
     * chatactivity_visibilty is set true on resume and restart and false on pause, stop and
     * destroy.
     */
    override fun onResume() {
        super.onResume()
        App?.preference?.chatactivity_visibilty = true
    }

    override fun onPause() {
        super.onPause()
        App?.preference?.chatactivity_visibilty = false
    }

    override fun onStop() {
        super.onStop()
        App?.preference?.chatactivity_visibilty = false
    }

    override fun onRestart() {
        super.onRestart()
        App?.preference?.chatactivity_visibilty = true
    }

    override fun onDestroy() {
        super.onDestroy()
        App?.preference?.chatactivity_visibilty = false
        // Detaches the snapshot listener so it does not outlive the activity.
        eventListener?.remove()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * ChatView callbacks from the presenter contract; this screen does nothing in response to
     * them.
     */
    override fun homedata(data: Member) {

    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {

    }
}
