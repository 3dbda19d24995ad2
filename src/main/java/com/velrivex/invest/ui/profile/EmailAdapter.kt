/*
 * Backs a RecyclerView list of email identities that can end with one "add an email" row.
 * setEmails replaces the whole list and setMaxEmails stores a new limit; both run ensureAddButton
 * on the result and then redraw every row. Each row's click goes to the listener: the add row
 * calls onAddEmailClick, and any other row calls onEmailClick with that identity's id.
 */
package com.velrivex.invest.ui.profile

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrivex.invest.R
import com.velrivex.invest.domain.customers.EmailIdentity

/**
 * Shows the user's emails and, once a limit is known, an extra "add an email" row recognised by
 * equality with EmailIdentity.empty().
 */
class EmailAdapter(private val clickListener: EmailClickListener) : RecyclerView.Adapter<EmailAdapter.EmailViewHolder>() {

    private val emails = mutableListOf<EmailIdentity>()
    /**
     * Stays null until a limit arrives, and while it is null no add row is appended.
     */
    private var maxEmails: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): EmailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.profile_email_list_item,
                parent,
                false
        )
        return EmailViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmailViewHolder, i: Int) {
        holder.bind(emails[i], clickListener)
    }

    override fun getItemCount(): Int = emails.size

    fun setEmails(list: List<EmailIdentity>) {
        emails.clear()
        emails.addAll(list)
        if (maxEmails != null) {
            ensureAddButton(emails, maxEmails)
        }
        notifyDataSetChanged()
    }

    fun setMaxEmails(max: Int?) {
        maxEmails = max
        // A null max makes ensureAddButton return at once, so clearing the limit leaves the
        // current list as it is.
        ensureAddButton(emails, maxEmails)
        notifyDataSetChanged()
    }

    /**
     * Appends the "add an email" entry while the limit has not been reached.
     */
    private fun ensureAddButton(list: MutableList<EmailIdentity>, max: Int?) {
        if (max == null) {
            return
        }

        // With max 3 and two emails, size 2 < 3 and the add row is appended, giving 3 entries;
        // with three emails nothing is added. An empty list never gets the add row.
        val lastEmail = list.lastOrNull()
        // Checking the last entry keeps repeated calls from appending a second add row.
        if (lastEmail != null && list.size < max && lastEmail != EmailIdentity.empty()) {
            list.add(EmailIdentity.empty())
        }
    }

    class EmailViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val emailText: TextView = itemView.findViewById(R.id.email_text)
        private val primaryIcon: ImageView = itemView.findViewById(R.id.primary_icon)
        private val pendingText: TextView = itemView.findViewById(R.id.pending_text)

        fun bind(emailIdentity: EmailIdentity, clickListener: EmailClickListener) {
            // The add row is recognised only by equality with EmailIdentity.empty(), not by its
            // position in the list.
            val isAddEmail = emailIdentity == EmailIdentity.empty()

            if (isAddEmail) {
                emailText.text = itemView.context.getString(R.string.button_add_an_email)
                emailText.setTextColor(ContextCompat.getColor(itemView.context, R.color.design_green_dark))
                primaryIcon.visibility = View.GONE
                pendingText.visibility = View.GONE
                // The listener is set again on every bind because recycled holders may have shown
                // the other kind of row.
                itemView.setOnClickListener {
                    clickListener.onAddEmailClick()
                }

            } else {
                emailText.text = emailIdentity.email
                emailText.setTextColor(ContextCompat.getColor(itemView.context, R.color.design_charcoal_gray))
                // The primary icon and the pending label are set separately, so one row can show
                // both.
                primaryIcon.visibility = if (emailIdentity.isPrimary) View.VISIBLE else View.GONE
                pendingText.visibility = if (!emailIdentity.isVerified) View.VISIBLE else View.GONE
                itemView.setOnClickListener {
                    clickListener.onEmailClick(emailIdentity.id)
                }
            }
        }
    }

    interface EmailClickListener {
        fun onEmailClick(email: String)
        fun onAddEmailClick()
    }
}
