/*
 * A vertical block with a title, its content in lighter grey below, and a 1dp divider line, each
 * spanning the full width. The constructors assign title and content before init because init
 * reads those fields. The one-argument constructor keeps both as empty strings. setTexts later
 * updates only the two TextViews.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;

public class TitledTextView extends LinearLayout
{
    private TextView titleView;
    private TextView contentView;
    private String title = "";
    private String content = "";
    private Context context ;
    public TitledTextView(Context context)
    {
        super(context);
        this.context = context ;
        init(context);
    }

    public TitledTextView(Context context, String title, String content)
    {
        super(context);
        this.context = context ;
        this.title = title;
        this.content = content;
        init(context);
    }

    public void setTexts(String title, String content)
    {
        // The title and content fields are not updated, so they keep the constructor values.
        titleView.setText(title);
        contentView.setText(content);
    }

    private void init(Context context)
    {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = new TextView(context);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The spacing is 12dp above the title, 8dp between title and content, and 12dp below the
        // content.
        titleView.setPadding(0, DrawableUtil.getDip(context, 12), 0, DrawableUtil.getDip(context, 8));
        // The float overload of setTextSize uses sp, so the text follows the user's font scale.
        titleView.setTextSize(14);
        // Colors are ARGB with a fully opaque alpha.
        titleView.setTextColor(0xff343434);
        titleView.setText(title);
        addView(titleView, lpText);

        contentView = new TextView(context);
        LinearLayout.LayoutParams lpText2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setPadding(0, 0, 0, DrawableUtil.getDip(context, 12));
        contentView.setTextSize(14);
        contentView.setTextColor(0xff999999);
        contentView.setText(content);
        addView(contentView, lpText2);
        
        // An empty TextView with a background color serves as a 1dp-high divider.
        TextView line = new TextView(context);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 1));
        line.setBackgroundColor(0xFFeeeeee);
        addView(line, lp2);
    }
}
