/*
 * Shows a full-screen advertisement image with a close icon next to it, sized from screen
 * dimensions read once in the constructor. initView first applies the full-screen window settings,
 * then buildContentView lays out the image and the close icon: below the image in portrait, to its
 * right in landscape. Tapping the image opens the link, or for type 6 a full-screen video web
 * dialog, and long-pressing saves the bitmap to the album. The back key is ignored, and the close
 * icon reacts only through the listener given to setOnClickListener.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;

public class AdImageDialog extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {
    private Activity activity;
    private ImageView ivClose;
    private ImageView adImg;
    /**
     * Read only when buildContentView runs, as the close icon's only handler; the dialog never
     * dismisses itself, so closing depends on this listener.
     */
    private View.OnClickListener onClickListener;
    /**
     * Value 6 makes an image tap open the video dialog; any other value opens the link.
     */
    public int type = 5;            //广告类型
    public String link = "";        //链接地址
    public Bitmap adView = null;    //广告位图
    private String mVideoTypeCode;
    /**
     * Captured once at construction, so rotating later does not recompute any sizes.
     */
    private boolean isLandscapeMode;   //是否横向显示
    private int screenHeight;
    private int screenWidth;
    /**
     * 10 dp in pixels; the close icon area is four times this, both wide and tall.
     */
    private int space;
    private int closeWidth;
    private final boolean initFlag;

    public AdImageDialog(Activity activity, int type, String link, Bitmap adView, String videoTypeCode) {
        super(activity);
        this.initFlag = false;
        this.activity = activity;
        this.type = type;
        this.link = link;
        this.adView = adView;
        this.mVideoTypeCode = videoTypeCode;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscapeMode = true;
        } else {
            isLandscapeMode = false;
        }
        this.screenHeight = DeviceInfo2.getScreenHeight(activity);
        this.screenWidth = DeviceInfo2.getScreenWidth(activity);
        this.space = DrawableUtils.getDip(activity, 10);
        this.closeWidth = space * 4;
        DebugLog.toLogInside("ADImgDialog isLandscapeMode=" + isLandscapeMode);
        DebugLog.toLogInside("ADImgDialog screenWidth=" + screenWidth);
        DebugLog.toLogInside("ADImgDialog screenHeight=" + screenHeight);
    }

    /**
     * The context must be an Activity. Type stays 5, link stays empty, and there is no bitmap, so
     * the bundled image shows.
     */
    public AdImageDialog(Context context) {
        // The cast fails at runtime if the context is not an Activity.
        this((Activity) context, 5, "", null, null);
    }

    private void openLink() {
        if (!TextUtils.isEmpty(link)) {
            PackageIdResolver.openUrlWithToken(this.activity, link);
        }
    }

    private View buildContentView() {
        // Image keeps a 3:4 shape. Example at density 3: space is 30 px and the icon allowance 120
        // px; a portrait screen 1080 px wide gives a 960 x 1280 image, while a landscape screen
        // 1080 px tall gives 960 * 3 / 4 = 720 wide by 960 tall. Integer division truncates.
        int closeIconWidth = this.space * 4;
        int desireWidth;
        int desireHeifht;
        if (!this.isLandscapeMode) {
            desireWidth = this.screenWidth - closeIconWidth;
            desireHeifht = desireWidth * 4 / 3;
        } else {
            desireHeifht = this.screenHeight - closeIconWidth;
            desireWidth = desireHeifht * 3 / 4;
        }

        LinearLayout linearLayout = new LinearLayout(this.activity);
        // A column in portrait and a row in landscape, so the close icon follows the image below
        // it or beside it.
        linearLayout.setOrientation(this.isLandscapeMode ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.screenWidth, this.screenHeight));
        linearLayout.setBackgroundColor(0);

        adImg = new ImageView(activity);
        LinearLayout.LayoutParams adImgLayoutParams = new LinearLayout.LayoutParams(desireWidth, desireHeifht);
        adImg.setLayoutParams(adImgLayoutParams);
        adImg.setBackgroundColor(Color.TRANSPARENT);
        adImg.setOnClickListener(this);
        adImg.setOnLongClickListener(this);// 长按显示保存窗口
        // A failed image load is only logged, leaving the image view empty while the dialog still
        // shows.
        try {
            if (adView != null) {
                adImg.setImageBitmap(adView);

            } else {
                adImg.setImageDrawable(DrawableUtils.getBitmapDrawable("text_ad.jpg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        linearLayout.addView(adImg);


        ivClose = new ImageView(activity);
        ivClose.setPadding(DrawableUtils.getDip(activity, 8), DrawableUtils.getDip(activity, 8), DrawableUtils.getDip(activity, 8), DrawableUtils.getDip(activity, 8));
        LinearLayout.LayoutParams imgContainerLayoutParams = new LinearLayout.LayoutParams(this.closeWidth, this.closeWidth);
        ivClose.setBackgroundColor(Color.TRANSPARENT);
        ivClose.setImageDrawable(DrawableUtils.getBitmapDrawable("bulletin_close.png"));
        ivClose.setOnClickListener(onClickListener);
        ivClose.setContentDescription("dialog-image-close");

        final View imgContainer;
        // In landscape the icon sits in a full-height column with top gravity and a 20 dp top
        // margin, so it hangs near the top beside the image instead of centering vertically.
        if (this.isLandscapeMode) {
            imgContainerLayoutParams.setMargins(0, this.space * 2, 0, 0);
            ivClose.setLayoutParams(imgContainerLayoutParams);
            LinearLayout imgContainerLL = new LinearLayout(activity);
            imgContainerLL.setOrientation(LinearLayout.VERTICAL);
            imgContainerLL.setGravity(Gravity.TOP);
            imgContainerLL.setLayoutParams(new LinearLayout.LayoutParams(this.closeWidth, this.screenHeight));
            imgContainerLL.addView(ivClose);
            imgContainer = imgContainerLL;
        } else {
            ivClose.setLayoutParams(imgContainerLayoutParams);
            imgContainer = ivClose;
        }

        linearLayout.addView(imgContainer);
        return linearLayout;
    }

    @Override
    protected void initView() {
        // Window flags and attributes are applied before any content is set.
        initWindow();
        LinearLayout linearLayoutRoot = new LinearLayout(activity);
        linearLayoutRoot.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        linearLayoutRoot.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutRoot.setGravity(Gravity.CENTER);
        linearLayoutRoot.setLayoutParams(rootLayoutParams);
        setContentView(linearLayoutRoot);

        View contentView = buildContentView();
        linearLayoutRoot.addView(contentView);
    }

    protected void initWindow() {
        final Window window = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);
        // Top padding comes from getY() of the base dialog.
        window.getDecorView().setPadding(0, getY(), 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // From API 28 the content may extend into short-edge display cutouts, and the layout flags
        // let it draw behind the system bars.
        if(Build.VERSION.SDK_INT>=28)
        {
            WindowManager.LayoutParams cutoutLp = window.getAttributes();
            cutoutLp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(cutoutLp);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Full-screen width and height are applied last, after the cutout attributes.
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // 禁止返回键关闭
    }

    @Override
    public void onClick(View v) {
        if (v == adImg) {
            if (this.type != 6) {
                // openLink does nothing when the link is null or empty.
                openLink();
            } else {
                // The video dialog opens on top of this one, which stays showing underneath.
                VideoWebDialog dialog = new VideoWebDialog(this.activity, this.mVideoTypeCode, this.link);
                dialog.isFullScreen(true);
                dialog.show();
            }
        }
    }

    /**
     * Only stores the listener; it reaches the close icon only if set before buildContentView
     * runs.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    // 长按保存图片
    public boolean onLongClick(View v) {
        // Saves the bitmap passed to the constructor, not the bundled fallback image. Returning
        // true consumes the long press, so no click follows it.
        ImageUtil.saveBitmapToAlbum(activity, adView);
        return true;
    }
}
