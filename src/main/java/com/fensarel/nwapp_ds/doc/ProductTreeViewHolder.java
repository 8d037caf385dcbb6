package com.fensarel.nwapp_ds.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * A row of the product tree: the category's shown name, indented by its level, with an arrow for
 * parents (right while closed, down while open) and no arrow for leaves.
 */
public class ProductTreeViewHolder extends TreeNode.BaseNodeViewHolder<ProductCategory> {

    public ProductTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, ProductCategory value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_tree, null, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        tvName.setText(value.getValueName());
        int padding = (int) (context.getResources().getDisplayMetrics().density * 16 * node.getLevel());
        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        if (node.isLeaf()) {
            ivIcon.setVisibility(View.INVISIBLE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(node.isExpanded() ? R.mipmap.ic_arrow_down : R.mipmap.ic_arrow_right);
        }
        return view;
    }
}
