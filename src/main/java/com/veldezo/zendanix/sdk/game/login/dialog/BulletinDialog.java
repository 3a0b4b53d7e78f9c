/*
 * Shows announcement pages in a swipeable ViewPager inside a full-screen, transparent dialog.
 * initView sizes the pager from the screen's shorter and longer sides and the stored landscape
 * flag. It attaches BulletinAdapter with a CoverPageTransformer, jumps to a starting position deep
 * in the index range, and overlays a close icon. Page changes and closing are reported through
 * TjUtils, and show() reports the dialog view. The back key does nothing, so the close icon is the
 * way out.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.game.login.adapter.BulletinAdapter;
import com.veldezo.zendanix.sdk.game.login.adapter.CoverPageTransformer;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdSendMsg;

import java.util.ArrayList;

public class BulletinDialog extends BaseDialog {
    /**
     * Page size in pixels, set in initView.
     */
    private int width, height;
    private Activity activity;
    private ViewPager viewPager;
    private BulletinAdapter adapter;
    private ArrayList<CmdSendMsg.ContentData> items;
    private ImageView closeView;
    /**
     * The last selected position; 0 means no page has been recorded yet, which suppresses the
     * first tracking event.
     */
    private int lastPage = 0;

    public BulletinDialog(Activity context, ArrayList<CmdSendMsg.ContentData> items) {
        super(context);
        this.activity = context;
        this.items = items;
    }

    @Override
    protected void initView() {
        initWindow();
        //外层容器
        LinearLayout containerView = new LinearLayout(activity);
        containerView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER);
        containerView.setLayoutParams(params);
        //放上外层容器
        setContentView(containerView);


        // Swaps the values so sWidth is always the shorter side and sHeight the longer, whatever
        // the current orientation.
        int sWidth = DeviceInfo2.getScreenWidth(activity);
        int sHeight = DeviceInfo2.getScreenHeight(activity);
        if (sWidth > sHeight) {  // 横屏的true
            int temp = sWidth;
            sWidth = sHeight;
            sHeight = temp;
        }

        boolean isLandspace = LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false);

        // Example for a 1080 x 2400 screen: portrait gives width 864 and height (2400 / 2) / 0.8 =
        // 1500, while landscape gives width 1500 and height 864. sHeight / 2 is integer division
        // done before the float step.
        if (isLandspace) {
            width = (int) (sHeight / 2 / 0.8f);
            height = (int) (sWidth * 0.8f);
        } else {
            width = (int) (sWidth * 0.8f);
            height = (int) (sHeight / 2 / 0.8f);
        }


        RelativeLayout viewPagerContainer = new RelativeLayout(activity);
        // The container spans the full shorter side in one direction: 1500 x 1080 in landscape, or
        // 1080 x 1500 in portrait, for the screen above.
        viewPagerContainer.setLayoutParams(isLandspace ? new LinearLayout.LayoutParams(width, sWidth) : new LinearLayout.LayoutParams(sWidth, height));
        // Clipping is turned off on both the container and the pager so neighbouring pages and the
        // close icon can draw outside their parents' bounds.
        viewPagerContainer.setClipChildren(false);
        containerView.addView(viewPagerContainer);

        // 创建ViewPager
        viewPager = new ViewPager(activity);
        viewPager.setClipChildren(false);
        // 设置ViewPager的缓存界面数
        viewPager.setOffscreenPageLimit(3);
        viewPager.setId(273);

        CoverPageTransformer cpt = new CoverPageTransformer(3, DrawableUtils.getDip(activity, 16), true);
        //设置切换特效
        viewPager.setPageTransformer(true, cpt);

        RelativeLayout.LayoutParams viewPagerParams = isLandspace ? new RelativeLayout.LayoutParams(width, sWidth) : new RelativeLayout.LayoutParams(sWidth, height);
        viewPagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewPagerContainer.addView(viewPager, viewPagerParams);
        adapter = new BulletinAdapter(activity, items);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the direction by comparing against the previous position; equal
                // positions report nothing.
                if (lastPage != 0) {
                    String actionName = "sdk_massage_page_next";
                    if (lastPage > position) {
                        TjUtils.clickActionEvent(activity, actionName, "点击上一条按钮");
                    } else if (lastPage < position) {
                        TjUtils.clickActionEvent(activity, actionName, "点击下一条按钮");
                    }

                }
                lastPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts at items.size() * 500, e.g. 1500 for three items and 0 for an empty list. The
        // listener is attached first, so the selection from this jump arrives with lastPage still
        // 0 and only stores the position.
        viewPager.setCurrentItem(items.size() * 500, false);
        // 创建关闭按钮
        closeView = new ImageView(activity);
        closeView.setContentDescription("dialog-image-close");
        closeView.setPadding(DrawableUtils.getDip(activity, 8), DrawableUtils.getDip(activity, 8),
                DrawableUtils.getDip(activity, 8), DrawableUtils.getDip(activity, 8));
        closeView.setImageDrawable(DrawableUtils.getBitmapDrawable("bulletin_close.png"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TjUtils.clickActionEvent(activity, "message_page_close", "点击关闭登录公告弹窗按钮");
                dismiss();
            }
        });

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(DrawableUtils.getDip(activity, 40), DrawableUtils.getDip(activity, 40));
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In landscape the icon sits 10% of the shorter side plus 4dp down, and a negative right
        // margin pushes it 8dp past the container edge. In portrait, for height 1500 on a
        // 1080-wide screen, the top margin is 150 px minus 36dp and the right margin is 108 px
        // minus 8dp.
        if (isLandspace) {
            rlParams.setMargins(0, (int) (sWidth * 0.1) + DrawableUtils.getDip(activity, 4), -DrawableUtils.getDip(activity, 8), 0);
        } else {
            rlParams.setMargins(0, (int) (height * 0.1) - DrawableUtils.getDip(activity, 36),
                    (int) (sWidth * 0.1) - DrawableUtils.getDip(activity, 8), 0);
        }

        viewPagerContainer.addView(closeView, rlParams);
    }

    protected void initWindow() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, getY(), 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // On API 28 and above the window may extend into display cutouts on the short edges, and
        // content is laid out as if full screen behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Applies the MATCH_PARENT width and height so the window fills the screen.
        window.setAttributes(params);
    }


    /**
     * The back key is ignored; the dialog closes through the close icon.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        // The view-tracking event is sent after the dialog is shown.
        super.show();
        TjUtils.showViewEvent(activity, "登录公告弹窗");
    }
}
