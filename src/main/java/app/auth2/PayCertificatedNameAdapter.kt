/*
 * Adapter for a list of NameAuthApi identities from which the payer picks one, with one row per
 * item showing name, masked ID number, a default tag and a check box. Each item's isSelected flag
 * (1 or 0) decides its check. setAuthList remembers the flagged item, setSelectedAuth can replace
 * that remembered item, and syncSelection writes it back onto the flags. Clicks on the check box
 * or the row only go to the OnAuthClickListener. The adapter never changes a flag on click, so the
 * listener must call selectAuth, or setSelectedAuth and then syncSelection, to move the check.
 */
package app.auth2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.quanoto.common.utils.AesCrypto
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.modules.auth.model.NameAuthApi

/** 支付行为所需的认证身份选择列表 */
class PayCertificatedNameAdapter(activity: Activity) : BaseAdapter() {
    /**
     * Set once in init from the activity passed to the constructor.
     */
    private val mInflater: LayoutInflater
    private var mAuthList: List<NameAuthApi>? = ArrayList()
    private var mListener: OnAuthClickListener? = null
    /**
     * Remembered selection; only syncSelection turns it back into isSelected flags.
     */
    private var mSelectedNameAuthApi: NameAuthApi? = null
    /**
     * The list is kept by reference, so the later flag writes in selectAuth and syncSelection
     * change the caller's own NameAuthApi objects.
     */
    fun setAuthList(list: List<NameAuthApi>) {
        mAuthList = list
        notifyDataSetChanged()
        if (mAuthList == null) return
        // If several items are flagged, the last one wins: flags [0,1,1] remember the third item.
        // If none is flagged, the earlier remembered item stays.
        for (auth in mAuthList!!) {
            if (auth.isSelected == 1) {
                mSelectedNameAuthApi = auth
            }
        }
    }

    /**
     * Matches by authId: with a remembered authId of 7 and items with ids [3,7], the flags become
     * [0,1]. Any item sharing that authId is checked as well.
     */
    fun syncSelection() {
        if (mSelectedNameAuthApi == null) {
            return
        }
        if (mAuthList != null) {
            for (auth in mAuthList!!) {
                if (mSelectedNameAuthApi != null && auth.authId == mSelectedNameAuthApi!!.authId) {
                    auth.isSelected = 1
                } else {
                    auth.isSelected = 0
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // Returns 0 while the list is null.
        return if (mAuthList != null) mAuthList!!.size else 0
    }

    override fun getItem(position: Int): NameAuthApi? {
        return if (mAuthList != null) mAuthList!![position] else null
    }

    /**
     * The id is just the position, so it does not follow an item when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemData = if (mAuthList != null) mAuthList!![position] else null
        var view = convertView
        // A recycled view is reused unless its holder has refresh set; bindHolder clears that flag
        // on every bind.
        if (view == null || (view.tag as AuthHolder?)!!.refresh) {
            view = mInflater.inflate(R.layout.order_pay_auth_item, null)
            val holder = AuthHolder()
            initHolder(view, holder)
            // For a null item the view is returned without any data bound.
            bindHolder(holder, itemData)
        } else {
            bindHolder(view.tag as AuthHolder?, itemData)
        }
        return view
    }

    fun selectAuth(nameAuthApi: NameAuthApi?) {
        // An empty or null list, or a null argument, leaves every flag unchanged and skips the
        // refresh.
        if (ListUtils.isEmptyCollection(mAuthList) || nameAuthApi == null) {
            return
        }
        if (mAuthList != null) {
            // This does not update the remembered selection, so a later syncSelection puts the
            // check back on the item stored by setAuthList or setSelectedAuth.
            for (auth in mAuthList!!) {
                if (auth.authId == nameAuthApi.authId) {
                    auth.isSelected = 1
                } else {
                    auth.isSelected = 0
                }
            }
        }
        notifyDataSetChanged()
    }

    private fun initHolder(view: View?, holder: AuthHolder) {
        holder.mCheckBox = view?.findViewById(R.id.check_box_auth)
        holder.mDefaultTag = view?.findViewById(R.id.default_tag)
        holder.mIdCardView = view?.findViewById(R.id.id_card_number)
        holder.mRealNameView = view?.findViewById(R.id.real_name_view)
        holder.mContainer = view
        view?.tag = holder
    }

    private fun bindHolder(mHolder: AuthHolder?, nameAuthApi: NameAuthApi?) {
        if (nameAuthApi == null) return
        mHolder!!.refresh = false
        mHolder.mRealNameView?.text = nameAuthApi.realName
        // The ID card number is shown only after passing through AesCrypto.maskString.
        mHolder.mIdCardView?.text = AesCrypto.maskString(nameAuthApi.idCardNum)
        if (nameAuthApi.isDefault) {
            mHolder.mDefaultTag?.visibility = View.VISIBLE
        } else {
            mHolder.mDefaultTag?.visibility = View.GONE
        }
        mHolder.mCheckBox?.isChecked = nameAuthApi.isSelected == 1
        // Listeners are set again on every bind, so a recycled row reports the item it currently
        // shows.
        mHolder.mCheckBox?.setOnClickListener { view -> onCheckClick(mHolder, nameAuthApi, view) }
        mHolder.mContainer?.setOnClickListener { view -> onItemClick(mHolder, nameAuthApi, view) }
    }

    /**
     * Both the check box and the row report the row container, not the view that was tapped.
     */
    private fun onCheckClick(mHolder: AuthHolder, nameAuthApi: NameAuthApi, view: View?) {
        if (mListener != null) {
            mListener!!.onAuthClick(mHolder.mContainer, nameAuthApi)
        }
    }

    private fun onItemClick(mHolder: AuthHolder, nameAuthApi: NameAuthApi, view: View?) {
        if (mListener != null) {
            mListener!!.onAuthClick(mHolder.mContainer, nameAuthApi)
        }
    }

    /**
     * Only stores the item; the flags and the display change on the next syncSelection.
     */
    fun setSelectedAuth(selectedAuth: NameAuthApi) {
        this.mSelectedNameAuthApi = selectedAuth
    }

    fun setOnAuthClickListener(listener: OnAuthClickListener) {
        mListener = listener
    }

    /** 认证条目的视图，包括用户名，身份证，默认条目tag，勾选框 */
    internal class AuthHolder {
        var mCheckBox: CheckBox? = null
        var mRealNameView: TextView? = null
        var mIdCardView: TextView? = null
        var mDefaultTag: TextView? = null
        var mContainer: View? = null
        /**
         * When true, getView inflates a fresh row instead of reusing this one.
         */
        var refresh = false
    }

    /** 认证信息点击回调 */
    interface OnAuthClickListener {
        fun onAuthClick(v: View?, nameAuthApi: NameAuthApi)
    }

    init {
        mInflater = LayoutInflater.from(activity)
    }
}
