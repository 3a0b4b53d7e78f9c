/*
 * Binds a list of MenuItemBean entries to RecyclerView rows, each row a FloatMenuItem built with
 * the adapter's landscape and compact flags. On bind a row takes its icon from the bean's cached
 * bitmap, or else starts a BitmapLoader download whose result is written back into the same list,
 * so later binds of that position skip the download. Red-point visibility, name text and a click
 * handler that forwards the bound position to ItemClickListener are set on every bind. The list is
 * held by reference, so the caller and the adapter share it.
 */
package com.veldezo.zendanix.sdk.game.floatview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldezo.zendanix.sdk.base.http.BitmapLoader;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.game.floatview.FloatMenuItem;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuItemBean;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * Both flags are fixed at construction and handed to every FloatMenuItem the adapter creates.
     */
    private boolean isLandscapeMode;
    private boolean compactMode;
    private Context context;
    private ArrayList<MenuItemBean> items;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public MenuAdapter(Context context, boolean isLandscapeMode, boolean compactMode, ArrayList<MenuItemBean> items, ItemClickListener clickListener) {
        this.context = context;
        this.isLandscapeMode = isLandscapeMode;
        this.compactMode = compactMode;
        this.items = items;
        this.itemClickListener = clickListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows use one view class, and the holder's cast to
        // FloatMenuItem relies on this.
        final FloatMenuItem menuItem = new FloatMenuItem(context, isLandscapeMode, compactMode);
        return new MenuViewHolder(menuItem);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        if (items.get(position).iconBitmap!=null){
            holder.iconView.setBackground(new BitmapDrawable(context.getResources(),items.get(position).iconBitmap));
        }else {
            BitmapLoader loader=new BitmapLoader();
            // The context is cast to Activity, so this branch needs the adapter to be built with
            // an Activity context.
            loader.load((Activity) context, items.get(position).icon, null, new LoadCallback() {
                @Override
                public void onSuccess(Object o, String tips) {
                    handleBitmap((Bitmap) o,tips);
                }

                @Override
                public void onFailure(int i, String tag, String tips) {
                    DebugLog.toLog(tag);
                }

                // cache the loaded icon in the list so later binds skip the download
                public void handleBitmap  (Bitmap bitmap,String tips){
                    if (bitmap!=null){
                        try {
                            // Removing and re-adding the item at the same index keeps list order
                            // and size, so the bitmap field set on the item is what changes. Any
                            // exception here, such as an index no longer in the list, is caught
                            // and printed.
                            MenuItemBean item=items.get(position);
                            item.iconBitmap=bitmap;
                            items.remove(position);
                            items.add(position,item);
                            holder.iconView.setBackground(new BitmapDrawable(context.getResources(),bitmap));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // Visibility is set in both branches because holders are reused, and a recycled row that
        // showed the badge must be hidden again.
        if (items.get(position).showRedPoint)
            holder.redPointView.setVisibility(View.VISIBLE);
        else
            holder.redPointView.setVisibility(View.GONE);
        holder.nameView.setText(items.get(position).name);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when this row was bound.
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        View redPointView;
        RelativeLayout clickArea;

        public MenuViewHolder(View itemView) {
            super(itemView);
            final FloatMenuItem menuItem = (FloatMenuItem) itemView;
            iconView = menuItem.getIconView();
            nameView = menuItem.getTitleView();
            redPointView = menuItem.getBadge();
            clickArea = menuItem.getContainer();
        }
    }
}
