/*
 * Holds a list of QuoteItem rows and binds each one to an ItemQuoteBinding cell showing its name
 * and its value, with the value text colored from the item. updateData swaps in the whole list and
 * redraws every cell.
 */
package vip.hnra.xau.hq

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vip.hnra.xau.hq.databinding.ItemQuoteBinding

class QuoteGridAdapter : RecyclerView.Adapter<QuoteGridAdapter.VH>() {
    private val list = mutableListOf<QuoteItem>()

    inner class VH(val binding: ItemQuoteBinding) : RecyclerView.ViewHolder(binding.root) {
        // The text color is set on every bind, so a recycled holder never keeps the color of the
        // row it showed before.
        fun bind(item: QuoteItem) {
            binding.tvItemName.text = item.name
            binding.tvItemValue.text = item.value
            binding.tvItemValue.setTextColor(item.color)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(ItemQuoteBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size

    /**
     * The old rows are cleared before the new ones are added, and notifyDataSetChanged rebinds
     * every visible cell on each call.
     */
    fun updateData(newList: List<QuoteItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }
}
