/*
 * Lets the user pick one string from a list shown in a centered dialog. The inner adapter reads
 * mResult and onClickListener from this fragment whenever rows are counted, bound or tapped, so
 * both should be set before the dialog is shown. A tap passes the row's string to the listener and
 * then dismisses; the cancel button only dismisses. onStart sets the window to 80% of the screen
 * width and leaves the height to the layout.
 */
package com.fensarel.nwapp_ds.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_ds.R;

import java.util.List;

public class SelectItemDialog extends DialogFragment {
    private View inflate;
    private OnClickListener onClickListener;
    List<String> mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.dialog_select_item, container, false);
        initView();
        return inflate;
    }

    private void initView() {
        // Cancel closes the dialog without calling the listener.
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // MyAdapter is an inner class, so it reads this dialog's current mResult and
        // onClickListener rather than copies of them.
        recyclerView.setAdapter(new MyAdapter());
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Only the width is overridden, for example 720 px gives 576, and the height stays as the
        // window already has it.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        window.setAttributes(params);
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(List<String> result) {
        mResult = result;
    }

    public interface OnClickListener {
        void onClick(String taskId);
    }


    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches rows itself; parent is passed
            // only so the row gets matching layout params.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv.setText(mResult.get(position));
            // Every row uses the same fixed blue text color, whatever the layout sets.
            holder.tv.setTextColor(Color.parseColor("#3da1ff"));
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the string at this row's bound position, and only then is
                    // the dialog closed.
                    onClickListener.onClick(mResult.get(position));
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // mResult must be non-null by the time the list is laid out, because its size is read
            // here.
            return mResult.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);
                // text1 is looked up in the simple_list_item_1 row layout inflated above.
                tv = itemView.findViewById(R.id.text1);
            }
        }

    }
}
