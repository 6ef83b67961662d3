/*
 * Shows a searchable list of chat contacts through MessagelistFragmentPresenter. setData starts a
 * shimmer placeholder and asks the presenter for contacts. The presenter answers through
 * showContactlist, which hides the placeholder and fills the RecyclerView from the contact list
 * stored in App.preference. Typing in the search field asks the presenter again, with or without
 * the text. The presenter is attached in initActions and detached in onDestroyView.
 */
package com.evvaza.zenbly.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ContactlistAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.presenters.MessagelistFragmentPresenter

class ContactsFragment : BaseFragment(), MessagelistFragmentPresenter.MessagelistFragmentView,
    View.OnClickListener {

    var contactrecyclerview: RecyclerView? = null
    private lateinit var presenter: MessagelistFragmentPresenter
    /**
     * One adapter instance lives as long as the fragment; setrecyclerviewdata swaps its list and
     * reattaches it.
     */
    private val contactlistAdapter = ContactlistAdapter()

    override fun getLayout() = R.layout.fragment_allcontacts

    /**
     * These overrides, and the other empty ones below, have no effect in this screen.
     */
    override fun homedata(member: Member) {}
    override fun latesthealthdata() {}
    override fun showpopup() {}
    override fun showupcomingsuggestion() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the lateinit presenter exists before any later callback reads it;
        // initActions replaces it with a new instance.
        presenter = MessagelistFragmentPresenter(baseActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_allcontacts, container, false)
        contactrecyclerview = view.findViewById<View>(com.athletichubio.athletichub.R.id.contact_recyclerview) as RecyclerView
        return view
    }

    override fun initActions() {
        /**Contact list fragment **/

        presenter = MessagelistFragmentPresenter(baseActivity)
        // The view is attached before the search listener is added, so every search request goes
        // to a presenter that has this view attached.
        presenter.attachView(this)
        contactlistAdapter.setPresenter(presenter)
        contactrecyclerview?.layoutManager = LinearLayoutManager(activity)

        val simpleTitle = requireView().findViewById<EditText>(R.id.editTextTextPersonName)
        simpleTitle?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Empty text, for example after the field is cleared, requests the full list through
            // the no-argument call; any other text, such as "an", is passed as the filter.
            override fun afterTextChanged(s: Editable) {
                val search = requireView().findViewById<EditText>(R.id.editTextTextPersonName)
                val searchtext: String = search?.text.toString()
                if (searchtext.isEmpty()) {
                    presenter.showChatcontactlist()
                } else {
                    presenter.showChatcontactlist(searchtext)
                }
            }
        })

    }

    override fun setData() {
        // Skips the request when the fragment is not attached to a context.
        if (context != null) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_contacts)?.startShimmerAnimation()
            // The list stays hidden while the shimmer runs; showContactlist reverses both.
            requireView().findViewById<RecyclerView>(R.id.contact_recyclerview)?.visibility = View.GONE

            presenter.showChatcontactlist()
        }
    }

    override fun showallChatlist(allchat: AllMessages?) {}
    override fun showchat(categoryID: Int?, categoryName: String?, memberImage: String?) {}
    override fun showChatlist(chatlist: List<MessagelistModel>) {}
    /**
     * Whatever the presenter passes in chatlist, the rows shown come from what setrecyclerviewdata
     * reads from App.preference.
     */
    override fun showContactlist(chatlist: List<ContactlistModel>) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_contacts)?.stopShimmerAnimation()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_contacts)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.contact_recyclerview)?.visibility =
            View.VISIBLE
        setrecyclerviewdata()
    }

    override fun getAllchatgroups(memberChatgroups: List<AllChatGroups>) {}
    override fun showGroupDetail(categoryID: Int?, categoryName: String?) {}
    override fun showChatlistFailed() {}
    override fun onProfileUpdated() {
        super.onProfileUpdated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in initActions.
        presenter.detachView()
    }

    private fun setrecyclerviewdata() {
        // A null preference store or a null list counts as zero contacts and shows the no-data
        // label.
        val contactcount = App.preference?.getContactlist()?.size ?: 0
        if (contactcount == 0) {
            requireView().findViewById<TextView>(R.id.tv_nodata)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_nodata)?.visibility = View.GONE
        }
        val contactlistlist = App.preference?.getContactlist() ?: emptyList()
        contactlistAdapter.setArrayList(contactlistlist)
        // Assigning the adapter on each call covers the first load; notifyDataSetChanged then
        // redraws with the new list.
        contactrecyclerview?.adapter = contactlistAdapter
        contactlistAdapter.notifyDataSetChanged()
    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        // Reruns onResume only when the fragment becomes visible while it is already resumed.
        if (visible && isResumed) {
            onResume()
        }
    }

    override fun onClick(view: View?) {}
}
