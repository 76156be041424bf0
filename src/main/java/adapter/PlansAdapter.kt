/*
 * Shows subscription plans in a RecyclerView, one TextView row per plan reading price then period,
 * and tracks one selected row. setItems replaces the list and redraws it. A click stores the row's
 * current adapter position as the selection, redraws every row so that only that row shows as
 * selected, and then passes the position to the listener given to setSelectionListener.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import core.R
import model.SubsInfo

/** Lists the plans; a row click selects that row and tells the selection listener its position. */
class PlansAdapter : RecyclerView.Adapter<PlansAdapter.PlanHolder>() {

    class PlanHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var items: List<SubsInfo.Plan> = emptyList()
    private var selectionListener: ((Int) -> Unit)? = null
    /**
     * Starts at NO_POSITION, so no row is selected before the first click. setItems does not reset
     * it.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun setItems(items: List<SubsInfo.Plan>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: (Int) -> Unit) {
        selectionListener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PlanHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_plan, parent, false) as TextView)

    override fun onBindViewHolder(holder: PlanHolder, position: Int) {
        val plan = items[position]
        holder.text.text = "${plan.price} ${plan.period}"
        holder.text.isSelected = position == selectedPosition
        holder.text.setOnClickListener {
            // Read when the click happens, not captured at bind time, so the position is current
            // even if rows moved after binding.
            selectedPosition = holder.bindingAdapterPosition
            notifyDataSetChanged()
            selectionListener?.invoke(selectedPosition)
        }
    }
}
