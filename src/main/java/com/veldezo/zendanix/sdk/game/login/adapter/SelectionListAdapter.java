/*
 * Backs a list of selectable entries, each row showing the map's "name" value with a close icon on
 * the right. Rows are built in code rather than inflated and are reused through an ItemViewHolder
 * stored in the view's tag. Tapping the icon reports the row's position to an OnDeleteListener,
 * which must be set with setListener before any icon is tapped; removing the entry and refreshing
 * the list are left to that listener.
 */
package com.veldezo.zendanix.sdk.game.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

import java.util.List;
import java.util.Map;

public class SelectionListAdapter extends BaseAdapter {
    /**
     * Called with the adapter position of the row whose close icon was tapped.
     */
    public static interface OnDeleteListener {
        void onDelete(int position);
    }

    private Context context;
    /**
     * Each map needs a "name" entry, which getView shows as the row text.
     */
    private List<Map<String, String>> data;
    private OnDeleteListener listener;

    public SelectionListAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ItemViewHolder {
        public TextView nameText;
        public ImageView closeButton;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A null v means there is no recycled row, so a new one is built; otherwise the holder
        // saved in its tag is reused.
        ItemViewHolder holder = null;
        if (v == null) {
            holder = new ItemViewHolder();
            RelativeLayout rl = new RelativeLayout(context);
            v = rl;
            // Each row is a full-width RelativeLayout 30dp tall.
            rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30)));

            holder.nameText = createNameView();
            rl.addView(holder.nameText);

            holder.closeButton = createCloseButton();
            // Storing the holder in the tag lets the else branch recover both child views without
            // searching the layout.
            v.setTag(holder);
            rl.addView(holder.closeButton);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }

        holder.nameText.setText(data.get(position).get("name"));
        // The click listener is replaced on every bind because a recycled row would otherwise
        // still report the position it had before.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });

        return v;
    }

    private TextView createNameView() {
        TextView nameText = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DrawableUtils.getDip(context, 8), 0, 0, 0);
        nameText.setPadding(DrawableUtils.getDip(context, 2), 0, 0, 0);
        // With no unit given, the size is taken in scaled pixels.
        nameText.setTextSize(10);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        nameText.setLayoutParams(lp);
        nameText.setSingleLine(true);
        nameText.setTextColor(Color.GRAY);
        return nameText;
    }

    private ImageView createCloseButton() {
        ImageView closeButton = new ImageView(context);
        // A 30dp square with 10dp padding on every side leaves a 10dp area for the close image.
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 30), DrawableUtils.getDip(context, 30));
        closeButton.setPadding(DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10), DrawableUtils.getDip(context, 10));
        closeButton.setImageDrawable(DrawableUtils.getBitmapDrawable("zendanix_close_dele2.png"));
        // Pinned to the right edge, while the name text sits 8dp in from the left.
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(closeButtonLayoutParams);
        return closeButton;
    }
}
