/*
 * Splits a RecyclerView's rows between data rows made by the subclass and one optional footer at
 * the end. The footer has its own view type, is created and skipped here, and never reaches the
 * subclass, so the positions the subclass receives index datas directly.
 */
package com.fensarel.nwapp_ds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;

import java.util.List;

/**
 * Base of a list adapter for a LoadMoreRecycleView: the subclass creates and binds the rows of
 * its data; with useFooter one more row closes the list.
 */
public abstract class LoadMoreAdaptor<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Data rows all report type 0, so -1 cannot clash with them.
     */
    private static final int TYPE_FOOTER = -1;

    private final Context context;
    private final List<T> datas;
    private final boolean useFooter;

    public LoadMoreAdaptor(Context context, List<T> datas, boolean useFooter) {
        this.context = context;
        this.datas = datas;
        this.useFooter = useFooter;
    }

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int viewType);

    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Takes the row at position out of the data and the list.
     */
    public void removeData(int position) {
        // Only the data row is removed; with a footer, the footer moves up by one along with the
        // rows after it.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    private int getDataCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index getDataCount(), one past the last item: with 3 items and
        // useFooter, rows 0 to 2 are data and row 3 is the footer.
        return useFooter && position == getDataCount() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass for the
            // footer.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_load_more_footer, parent, false)) {
            };
        }
        return onCreateDataViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindDataViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (useFooter ? 1 : 0);
    }
}
