/*
 * Image view that shows the dropdown button bitmap. Every constructor calls init, so views created
 * in code and views inflated from XML look the same.
 */
package com.veldezo.zendanix.sdk.game.login.view.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;

public class DropdownImageView extends ImageView{

    public DropdownImageView(Context context) {
        super(context);
        init();
    }

    public DropdownImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DropdownImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Passes the same bitmap for all three states to ImageUtil.setStateImage, so the button looks
     * identical whatever state it is in.
     */
    protected void init(){
        ImageUtil.setStateImage(this, DrawableUtils.getBitmapDrawable("dropdown_btn_normal.png"),
                DrawableUtils.getBitmapDrawable("dropdown_btn_normal.png"),
                DrawableUtils.getBitmapDrawable("dropdown_btn_normal.png"));
    }
}
