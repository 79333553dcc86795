/*
 * Shows a doctor detail list with three row kinds chosen by position: a header at the first
 * position, a team row at the last, and introduction rows in between. setData replaces the backing
 * string list and refreshes everything, and getItemViewType picks the row kind that
 * onCreateViewHolder inflates. Only the team row gets a click handler, which forwards to
 * OnItemImgClickListener once that callback has been assigned.
 */
package com.yf.ymyk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yf.ymyk.R

class DoctorDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both are captured from the parent in onCreateViewHolder, so they can only be used after a
     * view holder has been created.
     */
    private lateinit var mContext: Context
    private lateinit var mInflater: LayoutInflater

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than HEADER or NORMAL inflates the team row.
     */
    private val HEADER = 100
    private val NORMAL = 200
    private val CLICKABLE = 300

    private val list = mutableListOf<String>()

    lateinit var OnItemClickListener: (Int) -> Unit

    lateinit var OnItemImgClickListener: (Int) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        mInflater = LayoutInflater.from(mContext)
        return when (viewType) {
            HEADER -> {
                DoctorHeaderViewHolder(
                    mInflater.inflate(
                        R.layout.item_doctor_header,
                        parent,
                        false
                    )
                )
            }
            NORMAL -> {
                DoctorIntroduceViewHolder(
                    mInflater.inflate(
                        R.layout.item_doctor_personal_introuce,
                        parent,
                        false
                    )
                )
            }
            else -> {
                DoctorTeamViewHolder(
                    mInflater.inflate(
                        R.layout.item_doctor_team,
                        parent,
                        false
                    )
                ).apply {
                    // The index is computed at click time as itemCount - 1, the last position,
                    // which is where getItemViewType places this row. The isInitialized check
                    // avoids the exception a lateinit property throws when it is read before being
                    // assigned.
                    itemView.setOnClickListener {
                        if (this@DoctorDetailAdapter::OnItemImgClickListener.isInitialized) {
                            OnItemImgClickListener.invoke(itemCount - 1)
                        }
                    }
                }
            }
        }
    }


    fun setData(data: List<String>) {
        // The same list instance is cleared and refilled rather than replaced, so a list returned
        // earlier by getData sees the new contents.
        if (list.isNotEmpty()) {
            list.clear()
        }
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun getData(): MutableList<String> {
        return list
    }

    override fun getItemCount() = list.count()

    override fun getItemViewType(position: Int): Int {

        // Position 0 is checked first, so a one-item list yields only a header. With three items,
        // positions 0, 1 and 2 become HEADER, NORMAL and CLICKABLE.
        return when (position) {
            0 -> {
                HEADER
            }
            itemCount -1 ->{
                CLICKABLE
            }
            else -> {
                NORMAL
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DoctorHeaderViewHolder -> {

            }
            is DoctorIntroduceViewHolder -> {
                list[position-1]
            }
            is DoctorTeamViewHolder -> {

            }
        }
    }

    class DoctorHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val img = view.findViewById<ImageView>(R.id.img)
        val doctorName = view.findViewById<TextView>(R.id.doctorName)
        val department = view.findViewById<TextView>(R.id.department)
        val hospital = view.findViewById<TextView>(R.id.hospital)
    }

    class DoctorIntroduceViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val itemImg = view.findViewById<ImageView>(R.id.itemImg)
        val itemName = view.findViewById<TextView>(R.id.itemName)
        val itemContent = view.findViewById<TextView>(R.id.itemContent)
    }

    class DoctorTeamViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val itemImg = view.findViewById<ImageView>(R.id.itemImg)
        val itemName = view.findViewById<TextView>(R.id.itemName)
        val itemContent = view.findViewById<TextView>(R.id.itemContent)
    }
}
