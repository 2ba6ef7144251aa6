/*
 * Shows countries in a RecyclerView with a letter header on the first row of each section. The
 * CountryIndexer maps each row position to its Section, and a row shows that section's title only
 * when the section starts at that row. Row clicks go to the listener given through setListener.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.client.core.ui.adapter.common.Section;
import app.ui.util.DeviceInfo;
import app.client.core.widget.util.base.BaseAdapter2;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CountryBean;

import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {

    private List<CountryBean> countries;
    private LayoutInflater inflater;
    private CountryIndexer indexer;
    private BaseAdapter2.ItemClickListener listener;

    public CountryListAdapter(Context context,List<CountryBean> countries,CountryIndexer indexer){
        this.countries = countries;
        inflater = LayoutInflater.from(context);
        this.indexer = indexer;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public @NonNull CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_country_view,parent,false);
        return new CountryViewHolder(view);
    }

    public void setListener(BaseAdapter2.ItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        CountryBean bean = countries.get(position);
        holder.nameView.setText(bean.getCountryName());
        Section section = indexer.getSectionForPosition(position);
        // Without a section, the letter view and click handler keep whatever state this reused
        // holder had from an earlier bind.
        if (section == null) return;
        // The section title is shown only on the item at the section's index
        if (section.getIndex() == position) {
            // Example: if the section's index is 3, row 3 shows the title, while row 4 of the same
            // section takes the else branch.
            holder.letterView.setText(section.getTitle());
            holder.letterView.setVisibility(View.VISIBLE);
            // The header text runs right to left when DeviceInfo reports Arabic, and left to right
            // otherwise.
            holder.letterView.setTextDirection(DeviceInfo.isArabic() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        } else {
            // The text is cleared and the view removed from layout so that a recycled holder does
            // not keep an earlier header.
            holder.letterView.setText("");
            holder.letterView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when this row was bound.
                if (listener!=null)
                    listener.onItemClick(v,position);
            }
        });
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView letterView;
        CountryViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.country_sort_letter);
            nameView = itemView.findViewById(R.id.country_name);
        }
    }
}
