/*
 * Builds and runs the floating home panel: a header with the account row and an optional
 * customer-service button, an optional club bar, a grid or list of menu entries, and, when
 * enabled, an embedded web view with a back bar. initView runs first. It sets every pixel size
 * from dp values, lets getDialogHeight add up the panel height and give the web view what is left
 * of the screen, and then builds the view tree, which differs between portrait (a vertical stack
 * with a close handle and swipe gestures) and landscape (the panel beside the web view). The web
 * view's gesture callbacks call slideWebUp and slideWebDown, which move the header and resize the
 * web view, with the animating flag keeping them from overlapping. createBackBar starts a 500 ms
 * poll that shows or hides the previous-page button. Dismissing the dialog runs clearDialog, which
 * stops that poll and releases the cropped bitmap.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.TjUtils;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.ProgressWebView;
import com.veldezo.zendanix.sdk.game.floatview.BubbleManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxManager;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.floatview.adapter.MenuAdapter;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuAction;
import com.veldezo.zendanix.sdk.game.floatview.bean.MenuItemBean;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.VideoWebDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.dialog.WebDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;
import com.veldezo.zendanix.sdk.game.floatview.cmd.CmdDrainageFromFloat;
import com.veldezo.zendanix.sdk.game.floatview.widget.DotIndicatorView;
import com.veldezo.zendanix.sdk.game.floatview.widget.ScrollDetectView;
import com.veldezo.zendanix.sdk.game.floatview.util.PagerLayoutManager;
import com.veldezo.zendanix.sdk.game.floatview.ui.PagerSnapHelper;
import com.veldezo.zendanix.sdk.game.floatview.util.RoundedCornerUtil;
import com.veldezo.zendanix.sdk.game.floatview.util.SplitColorDrawable;

import java.util.ArrayList;

/**
 * Acts as the click listener for the account row, the service button and the club bar, and as the
 * page listener for the portrait entry pager, which moves the dot indicator.
 */
public class FloatHomeDialog extends FullDialog implements View.OnClickListener, PagerLayoutManager.PageChangeListener {

    /**
     * False until the web view reports its first page start. Later starts are counted as
     * secondary-page loads. The previous-page button resets it so a back navigation is not
     * counted.
     */
    private boolean pageStarted;

    private String url;
    /**
     * Set only in the constructor, and only when floatWebviewSwitch is 1 and the exchange URL is
     * not empty. It decides whether the web view, divider and back bar are built and whether their
     * heights are counted.
     */
    private boolean webEnabled;
    private LinearLayout backBar;

    /**
     * Set to true before a slide animation starts and cleared only in the web view animator's end
     * callback, so a second swipe during the 500 ms slide is ignored.
     */
    private volatile boolean animating;
    private ArrayList<MenuItemBean> entries;
    private MenuAdapter entryAdapter;

    /**
     * Spacing unit of 10dp. Many margins and paddings use multiples of it, and it also sets the
     * landscape list height (six units per entry).
     */
    private int itemMargin;
    private int topGap;
    /**
     * Current height of the portrait web view in pixels. getDialogHeight, the portrait sizing in
     * initView and both slide animations all write to it.
     */
    private int webHeight;
    /**
     * Collapsed web view height. The gesture handlers compare webHeight to it: equal means slide
     * up is allowed, larger means slide down is allowed.
     */
    private int defaultWebHeight;
    private int closeHeight;
    private int contentHeight;
    private int headerHeight;
    /**
     * Includes clubGap (60dp + 20dp). The club bar itself is clubHeight - clubGap tall, and in
     * portrait it gets a bottom margin equal to the gap.
     */
    private int clubHeight;
    private int clubGap;
    /**
     * Starts at 164dp for two rows. It is halved when there are 1 to 5 entries and set to zero
     * when there are none.
     */
    private int listHeight;
    private int dividerHeight;
    private int listGap;
    private int goBackHeight;
    /**
     * Keeps the back-bar poll going. createBackBar sets it, and clearDialog or a missing backBar
     * clears it, which ends the poll at its next run.
     */
    private boolean webBackAvailable;
    private RelativeLayout accountRow;
    private LinearLayout clubBar;
    private LinearLayout scrollContent;
    private SimpleWebView webView;
    private LinearLayout serviceButton;
    /**
     * Badge on the service button. It exists only when a customer-service URL was configured.
     */
    private View redDot;
    /**
     * Badge on the avatar. It is created only when there is no GIF avatar, so it may be null.
     */
    private View verifyDot;
    /**
     * Stored only by setRedDotCount when the service badge is absent, and passed to
     * PersonalCenterDialog when the account row is clicked.
     */
    private int badgeCount;
    /**
     * Landscape panel width: a quarter of the screen width plus four margin units. extraWidth
     * (half the screen width) is added for the web view area.
     */
    private int panelWidth;
    private LinearLayout entryContainer;
    private ScrollDetectView pageContainer;
    private FrameLayout bannerFrame;
    private DotIndicatorView pageIndicator;
    private ScrollView scrollView;

    /**
     * Cast to Activity when the web view is built, when customer service is opened and when the
     * banner is cropped, so it must be an Activity.
     */
    private Context context;
    private final boolean inertFlag = false;
    private LinearLayout homeLayout;
    private LinearLayout contentLayout;
    private LinearLayout webContainer;
    private int extraWidth;
    private Bitmap topBackground;
    private RelativeLayout serviceContainer;
    /**
     * Rounded copy of a background bitmap that this dialog owns. clearDialog recycles it when the
     * dialog is dismissed.
     */
    private Bitmap croppedBackground;
    /**
     * True when the float parameters supply a top background bitmap. It switches text, icons and
     * lines to their white variants and changes how backgrounds are built.
     */
    private boolean hasTopBackground = false;

    /**
     * The menu list is kept by reference, so once the adapter exists setEntries writes new entries
     * into the caller's list object.
     */
    public FloatHomeDialog(Context context, ArrayList<MenuItemBean> menuList, String exchangeUrl) {
        super(context);
        this.context = context;
        this.entries = menuList;
        this.url = exchangeUrl;
        if(FloatBoxManager.getParam(context).topViewBackGroundBitmap != null) {
            hasTopBackground = true;
        }
        if (FloatBoxManager.getParam(context).floatWebviewSwitch == 1
                && !TextUtils.isEmpty(exchangeUrl)) {
            webEnabled = true;
        }
    }

    /**
     * Builds the tappable account row: the avatar, the verification dot, the login account name
     * and a personal-centre link below it. Tapping anywhere on the row reaches onClick through
     * accountRow.
     */
    private void buildAccountRow(RelativeLayout container) {
        accountRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        accountRow.setLayoutParams(itemParams);
        accountRow.setOnClickListener(this);
        container.addView(accountRow);
        //创建用户头像
        ImageView userIcon = new ImageView(context);
        // Fixed id 148 is the anchor for the RelativeLayout rules on the name (ALIGN_TOP,
        // RIGHT_OF) and on the link (ALIGN_BOTTOM, RIGHT_OF). Change it and the rules together.
        userIcon.setId(148);
        RelativeLayout.LayoutParams userIconParams = new RelativeLayout.LayoutParams(DrawableUtils.dipToPx(context, 40),
                DrawableUtils.dipToPx(context, 40));
        // A GIF avatar takes precedence. Otherwise the configured bitmap drawable is used, then a
        // default asset chosen by whether theme type is 0.
        if (FloatBoxManager.getParam(context).userIconGifDrawable != null) {
            userIcon.setImageDrawable(FloatBoxManager.getParam(context).userIconGifDrawable);
        } else {
            userIcon.setBackground(FloatBoxManager.getParam(context).userIconBitmapDrawable != null ? FloatBoxManager.getParam(context).userIconBitmapDrawable : DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 0 ? "default_account_icon.png" : "default_account_icon2.png"));
        }
        userIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountRow.addView(userIcon, userIconParams);

        // The verification dot is built only for non-GIF avatars. With a GIF avatar, verifyDot
        // stays null and setRedDotCount has nothing to fall back to.
        if (FloatBoxManager.getParam(context).userIconGifDrawable == null) {
            String userIsCertified = UserInfoManager.getUserInfo(context).isVerified;
            int userIsCertified1;

            // Success and certifying map to 0 and hide the dot. Fail, un_real_name and any other
            // value map to 1 and leave the dot visible.
            switch (userIsCertified) {
                case "real_name_success":
                    userIsCertified1 = 0;
                    break;
                case "real_name_fail":
                    userIsCertified1 = 1;
                    break;
                case "real_name_certifying":
                    userIsCertified1 = 0;
                    break;
                case "un_real_name":
                    userIsCertified1 = 1;
                    break;
                default:
                    userIsCertified1 = 1;
                    break;
            }
            verifyDot = new View(context);
            RelativeLayout.LayoutParams redDotParams = new RelativeLayout.LayoutParams(DrawableUtils.dipToPx(context, 8),
                    DrawableUtils.dipToPx(context, 8));
            // Places the 8dp dot 31dp from the left and 1dp from the top, so it spans 31–39dp over
            // the top-right corner of the 40dp avatar.
            redDotParams.setMargins(DrawableUtils.dipToPx(context, 31), DrawableUtils.dipToPx(context, 1), 0, 0);
            verifyDot.setLayoutParams(redDotParams);
            verifyDot.setBackground(DrawableUtils.draw(context, 0xFFFF3425, DrawableUtils.dipToPx(context, 60), DrawableUtils.dipToPx(context, 60), DrawableUtils.dipToPx(context, 60), DrawableUtils.dipToPx(context, 60)));
            accountRow.addView(verifyDot);
            if (userIsCertified1 == 0) {
                verifyDot.setVisibility(View.GONE);
            }
        }

        TextView userAccount = new TextView(context);
        if (hasTopBackground) {
            userAccount.setTextColor(0xFFFFFFFF);
        } else {
            userAccount.setTextColor(0xFF333333);
        }
        userAccount.setTextSize(isLandscapeMode ? 12 : 16);
        userAccount.setText(UserInfoManager.getUserInfo(context).getLoginAccount());
        userAccount.getPaint().setFakeBoldText(true);
        userAccount.setSingleLine(true);
        userAccount.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        userNameParams.addRule(RelativeLayout.ALIGN_TOP, 148);
        userNameParams.addRule(RelativeLayout.RIGHT_OF, 148);
        // The right margin is twice the left one so that long account names, which are ellipsized
        // at the end, keep a gap on the right.
        userNameParams.setMargins(itemMargin, 0, itemMargin * 2, 0);
        accountRow.addView(userAccount, userNameParams);

        LinearLayout customerServiceLayout = new LinearLayout(context);
        customerServiceLayout.setOrientation(LinearLayout.HORIZONTAL);
        customerServiceLayout.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams customerServiceLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning to the avatar's bottom while the name aligns to its top stacks the two texts
        // inside the avatar's 40dp height.
        customerServiceLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 148);
        customerServiceLayoutParams.addRule(RelativeLayout.RIGHT_OF, 148);
        customerServiceLayoutParams.setMargins(DrawableUtils.dipToPx(context, 10), 0, 0, 0);
        accountRow.addView(customerServiceLayout, customerServiceLayoutParams);

        TextView centerView = new TextView(context);
        centerView.setId(262);
        centerView.setTextColor(hasTopBackground ? 0xFFFFFFFF : 0xFF666666);
        centerView.setText("个人中心");
        centerView.setTextSize(10);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customerServiceLayout.addView(centerView, centerParams);

        ImageView goIcon = new ImageView(context);
        goIcon.setBackground(DrawableUtils.getBitmapDrawable(hasTopBackground ? "icon_user_center_go_white.png" : "icon_user_center_go.png"));
        LinearLayout.LayoutParams goIconParams = new LinearLayout.LayoutParams(DrawableUtils.dipToPx(context, 5), DrawableUtils.dipToPx(context, 8));
        goIconParams.setMargins(DrawableUtils.dipToPx(context, 4), 0, 0, 0);
        customerServiceLayout.addView(goIcon, goIconParams);
    }

    /**
     * 切换返回按钮显示与隐藏，对webView有一个判断
     */
    private void toggleBackButtons(final View... targetArray) {
        // A missing back bar clears the flag, so the same checks at the start of the next run end
        // the loop.
        if (backBar == null) {
            webBackAvailable = false;
        }
        if (!webBackAvailable) {
            return;
        }
        //每500毫秒根据网页能否后退刷新一次按钮
        backBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (backBar == null) {
                    webBackAvailable = false;
                }
                if (!webBackAvailable) {
                    return;
                }
                if (webView != null) {
                    if (webView.canGoBack()) {
                        for (View target : targetArray) {
                            target.setVisibility(View.VISIBLE);
                        }
                    } else {
                        for (View target : targetArray) {
                            target.setVisibility(View.GONE);
                        }
                    }
                    // Re-posting from inside the runnable schedules a new delayed task rather than
                    // recursing on the stack, so the poll can run for the whole dialog life
                    // without stack growth.
                    toggleBackButtons(targetArray);
                }
            }
        }, 500);
    }

    private void slideWebUp() {
        // The slide distance is the header height, plus the club height when clubs is "1". At a
        // density of 3 that is 240px + 240px = 480px.
        int slideDistance = headerHeight;
        if (FloatBoxManager.getParam(context).clubs.equals("1")) {
            slideDistance += clubHeight;
        }
        // The header block and the web view move together so the web view slides into the space
        // the header leaves.
        ObjectAnimator upperAnimator = ObjectAnimator.ofFloat(scrollContent, "translationY", 0, -slideDistance);
        upperAnimator.setDuration(500);
        upperAnimator.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "translationY", 0, -slideDistance);
        animator.setDuration(500);
        final int distance = slideDistance;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the slide ends, the web view grows by the same distance so it still reaches
                // the bottom. With 480px and a collapsed height of 783px it becomes 1263px, and
                // webHeight is then above defaultWebHeight, which allows only a slide down next.
                webHeight += distance;
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = webHeight;
                webView.setLayoutParams(params);
                animating = false;
            }
        });
        animator.start();
    }

    private void slideWebDown() {
        // Uses the same distance as slideWebUp, so the two cancel exactly and webHeight returns to
        // defaultWebHeight.
        int slideDistance = headerHeight;
        if (FloatBoxManager.getParam(context).clubs.equals("1")) {
            slideDistance += clubHeight;
        }
        ObjectAnimator upperAnimator = ObjectAnimator.ofFloat(scrollContent, "translationY", -slideDistance, 0);
        upperAnimator.setDuration(500);
        upperAnimator.start();
        ObjectAnimator animator = ObjectAnimator.ofFloat(webView, "translationY", -slideDistance, 0);
        animator.setDuration(500);
        final int distance = slideDistance;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Subtracting the distance restores the collapsed height, which lets onEventUp's
                // equality check pass again.
                webHeight -= distance;
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = webHeight;
                webView.setLayoutParams(params);
                animating = false;
            }
        });
        animator.start();
    }

    /**
     * Builds the white bar of goBackHeight shown below the portrait web view. The left half
     * (previous page) and the divider start hidden. The right half (back to game) dismisses the
     * dialog.
     */
    private View createBackBar() {
        backBar = new LinearLayout(context);
        backBar.setFocusable(true);
        backBar.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams goBackViewParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, goBackHeight);
        backBar.setOrientation(LinearLayout.HORIZONTAL);
        backBar.setGravity(Gravity.CENTER);
        goBackViewParams.setMargins(0, 0, 0, 0);
        backBar.setPadding(DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 4),
                DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 4));
        backBar.setLayoutParams(goBackViewParams);
        backBar.setBackgroundColor(Color.WHITE);

        TextView preText = new TextView(context);
        preText.setText("上一页");
        preText.setTextColor(0xFF333333);
        preText.setTextSize(16);
        preText.setGravity(Gravity.CENTER);
        Drawable goBackDraw = DrawableUtils.getBitmapDrawable("web_go_back.png");
        goBackDraw.setBounds(0, 0, DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 20));
        preText.setCompoundDrawablePadding(DrawableUtils.dipToPx(context, 4));
        preText.setCompoundDrawables(goBackDraw, null, null, null);
        LinearLayout preWrapper = new LinearLayout(context);
        preWrapper.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams preTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        preWrapper.addView(preText, preTextParams);
        LinearLayout.LayoutParams preWrapperParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        backBar.addView(preWrapper, preWrapperParams);
        // Stays hidden until the poll finds that the web view can go back.
        preWrapper.setVisibility(View.GONE);

        preText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing pageStarted first makes the onPageStarted caused by goBack count as a
                // first load, not a secondary one.
                pageStarted = false;
                TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击上一页按钮");
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.getWebView().goBack();
                    }
                }
            }
        });

        View splitLine = new View(context);
        splitLine.setBackgroundColor(0xFFF0F0F0);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DrawableUtils.dipToPx(context, 2), DrawableUtils.dipToPx(context, 20));
        backBar.addView(splitLine, lineParams);
        splitLine.setVisibility(View.GONE);

        TextView backText = new TextView(context);
        backText.setText("回到游戏");
        backText.setTextColor(0xFF333333);
        backText.setTextSize(16);
        backText.setGravity(Gravity.CENTER);
        Drawable backIconDrawable = DrawableUtils.getBitmapDrawable("game_go_back.png");
        backIconDrawable.setBounds(0, 0, DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 20));
        backText.setCompoundDrawablePadding(DrawableUtils.dipToPx(context, 4));
        backText.setCompoundDrawables(backIconDrawable, null, null, null);
        LinearLayout backWrapper = new LinearLayout(context);
        backWrapper.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams backTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backWrapper.addView(backText, backTextParams);
        LinearLayout.LayoutParams backWrapperParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        backBar.addView(backWrapper, backWrapperParams);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击回到游戏");
            }
        });

        // An empty listener makes the bar clickable, so taps on its padding are consumed by the
        // bar instead of passing to its parent views.
        backBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Must be set before the poll starts; otherwise toggleBackButtons returns at once and the
        // previous-page button never appears.
        webBackAvailable = true;
        toggleBackButtons(preWrapper, splitLine);
        return backBar;
    }

    /**
     * Builds the header row at headerHeight with the account row on the left. A service button is
     * added on the right only when a customer-service URL is configured. Without one,
     * serviceButton and redDot stay null, which changes how onClick and setRedDotCount behave.
     */
    private RelativeLayout createServiceRow() {
        serviceContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams serviceButtonParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
        serviceContainer.setLayoutParams(serviceButtonParams);
        // Landscape drops the horizontal padding because contentLayout already pads the narrow
        // panel.
        if (isLandscapeMode) {
            serviceContainer.setPadding(0, DrawableUtils.dipToPx(context, 20), 0, DrawableUtils.dipToPx(context, 20));
        } else {
            serviceContainer.setPadding(DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 20),
                    DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 20));
        }

        buildAccountRow(serviceContainer);

        String customerServiceUrl = FloatBoxManager.getParam(context).customerServiceUrl;
        DebugLog.toLogInside("customerServiceUrl：" + customerServiceUrl);

        if (TextUtils.isEmpty(customerServiceUrl)) {
            return serviceContainer;
        }
        serviceButton = new LinearLayout(context);
        serviceButton.setOrientation(LinearLayout.HORIZONTAL);
        serviceButton.setGravity(Gravity.TOP | Gravity.LEFT);
        serviceButton.setOnClickListener(this);
        RelativeLayout.LayoutParams serviceRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DrawableUtils.dipToPx(context, 40));
        serviceRowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        serviceContainer.addView(serviceButton, serviceRowParams);

        ImageView serviceIcon = new ImageView(context);
        serviceIcon.setImageDrawable(DrawableUtils.getBitmapDrawable(hasTopBackground ? "icon_contact_service_icon_white.png" : "icon_contact_service_icon.png"));
        LinearLayout.LayoutParams serviceIconParams = new LinearLayout.LayoutParams(DrawableUtils.dipToPx(context, 22), DrawableUtils.dipToPx(context, 22));
        serviceButton.addView(serviceIcon, serviceIconParams);

        redDot = new View(context);
        redDot.setBackground(DrawableUtils.draw(context, 0xFFFF3425, 3));
        redDot.setVisibility(View.GONE);
        LinearLayout.LayoutParams redDotParams = new LinearLayout.LayoutParams(DrawableUtils.dipToPx(context, 6), DrawableUtils.dipToPx(context, 6));
        // The negative left margin pulls the 6dp badge back over the right edge of the 22dp icon,
        // 2dp below its top.
        redDotParams.setMargins(-DrawableUtils.dipToPx(context, 6), DrawableUtils.dipToPx(context, 2), 0, 0);
        serviceButton.addView(redDot, redDotParams);

        // The text label is shown in portrait only. Landscape shows just the icon to save width in
        // the panel.
        if (!isLandscapeMode) {
            TextView serviceText = new TextView(context);
            serviceText.setText("联系客服");
            if (hasTopBackground) {
                serviceText.setTextColor(0xFFFFFFFF);
            } else {
                serviceText.setTextColor(0xFF333333);
            }
            LinearLayout.LayoutParams serviceTextParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            serviceTextParams.setMargins(DrawableUtils.dipToPx(context, 2), 0, 0, 0);
            serviceButton.addView(serviceText, serviceTextParams);
        }
        return serviceContainer;
    }

    /**
     * Creates the embedded web view for the exchange URL and sizes it. It also wires the client
     * callbacks (script injection, load counting, landscape link handling) and the swipe callbacks
     * that drive slideWebUp and slideWebDown.
     */
    private SimpleWebView createWebView() {
        webView = new SimpleWebView((Activity) context, url, new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                DebugLog.toLogInside("SimpleWebView onPageFinished");
                super.onPageFinished(view, url);
                // The configured script is run after every finished page, including pages reached
                // through links. Any exception is printed and the page stays as loaded.
                String webInject = FloatBoxManager.getParam(context).webInject;
                if (!TextUtils.isEmpty(webInject)) {
                    try {
                        webView.getWebView().evaluateJavascript(webInject, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.toLogInside("SimpleWebView onPageStarted");
                if (!pageStarted) {
                    pageStarted = true;
                } else {
                    TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击加载次级页面");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DebugLog.toLogInside("SimpleWebView onReceivedError:" + error.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // In landscape, every link navigation is taken out of the embedded view and opened
                // in a new WebDialog as wide as the whole landscape content (panelWidth +
                // extraWidth). Returning true keeps the embedded page where it is.
                if (isLandscapeMode) {
                    //横版模式下在大弹窗中打开链接
                    WebDialog webDialog = new WebDialog(context, url, panelWidth + extraWidth);
                    webDialog.setLandscapeMode(isLandscapeMode);
                    webDialog.isFullScreen(!isLandscapeMode);
                    webDialog.show();
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setBackgroundColor(0xFFFFFFFF);
        webView.getWebView().setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams webParma;

        // Portrait gives the web view the explicit webHeight from initView so the slide animations
        // can change it. Landscape fills the web container and keeps a right margin of two units.
        if (!isLandscapeMode) {
            webParma = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, webHeight);
        } else {
            webParma = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            webParma.setMargins(0, 0, itemMargin * 2, 0);
        }
        webView.getWebView().hideProgressBar();
        webView.setLayoutParams(webParma);

        webView.setMcEventListener(new ProgressWebView.McEventListener() {
            @Override
            public void onEventDown() {
                // The event is reported before the landscape and animation checks, so it is
                // recorded even when no slide happens.
                TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击下滑页面");
                if (isLandscapeMode) {
                    return;
                }
                if (animating) {
                    return;
                }
                // A slide down happens only after a slide up has raised webHeight above the
                // collapsed height.
                if (webHeight > defaultWebHeight) {
                    animating = true;
                    slideWebDown();
                }
            }

            @Override
            public void onEventUp() {
                TjUtils.clickActionEvent(context, "sdk_gateway_webview", "点击上滑页面");
                if (isLandscapeMode) {
                    return;
                }
                if (animating) {
                    return;
                }
                // The equality check allows a slide up only from the collapsed state, so repeated
                // upward swipes cannot stack extra height.
                if (webHeight == defaultWebHeight) {
                    animating = true;
                    slideWebUp();
                }
            }
        });
        return webView;
    }

    /**
     * Requests CmdDrainageFromFloat with the common parameters plus the user's coreUser and
     * sessionId, then opens a center dialog. On a "0" code with data, the server URL and title are
     * used for welfare_entry or increase_entry, and the item's own URL and title are used when the
     * server URL is empty. Any other code, null data, or onFailure falls back to the item's
     * defaults.
     */
    private void openEntry(final Context context, final String defaultTitle, final String defaultUrl, final String label) {
        CmdDrainageFromFloat.Params params = new CmdDrainageFromFloat.Params();
        CommonUtils.copyFields(CommonParams.create(context), params);
        params.coreUser = UserInfoManager.getUserInfo(context).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(context).getSessionId();

        BaseRequestCommand<CommonParams, CmdDrainageFromFloat.Results> command = new CmdDrainageFromFloat();
        command.setShowProgressView(false);
        command.setProgressTips("加载中...");
        command.execute(context, params, new LoadCallback() {
            @Override
            public void onSuccess(Object results, String msg) {
                handleResults((CmdDrainageFromFloat.Results) results, msg);
            }

            private void handleResults(CmdDrainageFromFloat.Results results, String msg) {
                // The shown click handler calls this only with welfare_entry or increase_entry, so
                // a successful response always matches one of the two label checks.
                if ("0".equals(results.code) && results.data != null) {
                    if ("welfare_entry".equals(label)) {
                        // After this fallback returns, the increase_entry check below would not
                        // match anyway, since the label is welfare_entry.
                        if (TextUtils.isEmpty(results.data.welfareOfficerUrl)) {
                            openCenterDialog(context, defaultUrl, defaultTitle);
                            return;
                        } else {
                            openCenterDialog(context, results.data.welfareOfficerUrl, results.data.welfareOfficerMainTitle);
                        }
                    }
                    if ("increase_entry".equals(label)) {
                        if (TextUtils.isEmpty(results.data.url)) {
                            openCenterDialog(context, defaultUrl, defaultTitle);
                        } else {
                            openCenterDialog(context, results.data.url, results.data.mainTitle);
                        }
                    }
                } else {
                    openCenterDialog(context, defaultUrl, defaultTitle);
                }
            }

            @Override
            public void onFailure(int errorType, String s, String s1) {
                openCenterDialog(context, defaultUrl, defaultTitle);
            }
        });
    }

    /**
     * Runs from the dismiss listener. It ends the back-bar poll, recycles the rounded background
     * bitmap if it is still alive, and clears the web view's data while keeping the view object.
     * Any exception is printed so dismissal still completes.
     */
    private void clearDialog() {
        webBackAvailable = false;
        try {
            if (croppedBackground != null && !croppedBackground.isRecycled()) {
                croppedBackground.recycle();
            }
            if (webView != null) {
                //只清理webview的数据，不置空webview
                webView.clearWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates and shows a new non-fullscreen VideoWebDialog over the home panel. It does
     * not dismiss the panel.
     */
    private void openCenterDialog(Context context, String url, String title) {
        VideoWebDialog exchangeDialog = new VideoWebDialog(context, title, url);
        exchangeDialog.isFullScreen(false);
        exchangeDialog.show();
    }

    /**
     * Adds up the portrait panel height and, as a side effect, sets webHeight. Example at a
     * density of 3 on a 2400px screen with clubs on, 10 entries and the web view enabled: close 57
     * + header 240 + club 240 + list 492 + gap 30 + topGap 12 + divider 6 + back bar 120 = 1197.
     * The remaining 1203px becomes webHeight, and the method returns 2400.
     */
    private int getDialogHeight() {
        int dialogHeight = 0;
        int closeViewHeight = 0;
        // The close handle exists only in portrait, so landscape counts no close height.
        if (!isLandscapeMode) {
            closeViewHeight = closeHeight;
            DebugLog.toLogInside("closeViewHeight = " + closeHeight);
        }
        int webviewHeight = 0;
        int redPacketViewHeight = 0;
        int screenHeight = 0;
        int goBackViewHeight = 0;

        dialogHeight += (closeViewHeight + headerHeight);
        if (FloatBoxManager.getParam(context).clubs.equals("1")) {
            dialogHeight += clubHeight;
        }

        if (entries.size() > 0) {
            dialogHeight += listHeight;
            dialogHeight += listGap;
        }

        if (webEnabled) {
            webviewHeight += topGap;
            webviewHeight += dividerHeight;
            goBackViewHeight = goBackHeight;
            dialogHeight += webviewHeight;
            //再计算回退页按钮的高度
            dialogHeight += goBackViewHeight;

            screenHeight = mScreenHeight;
            DebugLog.toLog("screenHeight = " + screenHeight);
            DebugLog.toLog("goBackViewHeight = " + goBackViewHeight);

            // When the fixed parts already fill the screen, webHeight keeps the 40%-of-screen
            // value set in initView, and the total exceeds the screen. initView then clamps it.
            if (dialogHeight < screenHeight) {
                redPacketViewHeight = screenHeight - dialogHeight;
                if (redPacketViewHeight > 0) {
                    webHeight = redPacketViewHeight;
                }
            }
            dialogHeight += webHeight;
        } else {
            // With the web view disabled, webHeight is set to zero, so the portrait homeLayout
            // height in initView does not include it.
            webHeight = 0;
        }
        return dialogHeight;
    }

    /**
     * Builds the club bar, 60dp tall (clubHeight - clubGap). The portrait bottom margin of 20dp
     * equals clubGap, so the bar with its margin fills exactly the clubHeight counted in the
     * height sums.
     */
    public LinearLayout createClubBar() {
        clubBar = new LinearLayout(context);
        clubBar.setOrientation(LinearLayout.HORIZONTAL);
        clubBar.setGravity(Gravity.CENTER_VERTICAL);
        clubBar.setBackground(DrawableUtils.draw(context, 0xFFFFE4C1, 6));
        LinearLayout.LayoutParams clubBarParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, clubHeight - clubGap);
        if (isLandscapeMode) {
            clubBar.setPadding(itemMargin, 0, itemMargin, 0);
            clubBarParams.setMargins(0, 0, 0, 0);
        } else {
            clubBar.setPadding(DrawableUtils.dipToPx(context, 20), 0,
                    DrawableUtils.dipToPx(context, 20), 0);
            clubBarParams.setMargins(DrawableUtils.dipToPx(context, 20), 0,
                    DrawableUtils.dipToPx(context, 20), DrawableUtils.dipToPx(context, 20));
        }
        clubBar.setLayoutParams(clubBarParams);

        LinearLayout clubBarText = new LinearLayout(context);
        clubBarText.setOrientation(LinearLayout.VERTICAL);
        clubBarText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                0, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        clubBar.addView(clubBarText, textParams);

        ImageView textImage = new ImageView(context);
        // Theme type 5 uses the alternate club icon. onClick chooses the page title with the same
        // check.
        textImage.setBackground(DrawableUtils.getBitmapDrawable(SdkThemeColors.typeThemeColors == 5 ? "club2_icon.png" : "club_icon.png"));
        int bg_club_width = DrawableUtils.dipToPx(context, 96);
        int bg_club_height = DrawableUtils.dipToPx(context, 18);
        if (isLandscapeMode) {
            // Landscape shrinks the 96×18dp icon to 70%. At a density of 3, 288×54px becomes
            // 201×37px after truncation.
            bg_club_width = (int) (bg_club_width * 0.7);
            bg_club_height = (int) (bg_club_height * 0.7);
        }
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(bg_club_width, bg_club_height);
        // Tips count only when they are non-empty and not the literal text "null". Then the icon
        // gets a 4dp top margin so it and the tips sit as a centred pair.
        if (!TextUtils.isEmpty(FloatBoxManager.getParam(context).welfareTitleTips) &&
                !FloatBoxManager.getParam(context).welfareTitleTips.equals("null")) {
            imageParams.setMargins(0, DrawableUtils.dipToPx(context, 4), 0, 0);
        } else {
            imageParams.setMargins(0, 0, 0, 0);
        }
        clubBarText.addView(textImage, imageParams);

        TextView textTips = new TextView(context);
        textTips.setText(FloatBoxManager.getParam(context).welfareTitleTips);
        textTips.setTextColor(0xFF997545);
        textTips.setTextSize(10);
        textTips.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.setMargins(0, DrawableUtils.dipToPx(context, 4), 0, 0);
        if (!TextUtils.isEmpty(FloatBoxManager.getParam(context).welfareTitleTips) &&
                !FloatBoxManager.getParam(context).welfareTitleTips.equals("null")) {
            clubBarText.addView(textTips, tipsParams);
        }

        // The button has no listener of its own, so a tap on it reaches the bar's listener and
        // opens the club page.
        TextView textButton = new TextView(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DrawableUtils.dipToPx(context, 60), DrawableUtils.dipToPx(context, 28));
        textButton.setText("领取权益");
        textButton.setTextSize(11);
        textButton.setPadding(0, 0, 0, 0);
        textButton.setGravity(Gravity.CENTER);
        textButton.setTextColor(0xFFF4E5CD);
        textButton.setBackground(DrawableUtils.draw(context, 0xFF997545, 14));
        clubBar.addView(textButton, buttonParams);
        clubBar.setOnClickListener(this);
        return clubBar;
    }

    /**
     * Only replaces the list contents and refreshes the adapter. Container heights, row count and page
     * indicator were fixed when the list was built and are not recomputed.
     */
    public void setEntries(ArrayList<MenuItemBean> entries) {
        // Once the adapter exists, it and the item-click handler read the list object passed at
        // construction. New contents are therefore copied into that object. Before the adapter
        // exists, the field is simply replaced.
        if (entryAdapter != null && entries != this.entries) {
            this.entries.clear();
            this.entries.addAll(entries);
        } else {
            this.entries = entries;
        }
        if (entryAdapter != null) {
            entryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the entry list. Landscape uses a vertical LinearLayoutManager in a container six
     * units tall per entry (4 entries → 240dp). Portrait uses a PagerLayoutManager with 5 columns
     * and 1 or 2 rows, a snap helper, and a container of listHeight + listGap, plus a dot
     * indicator when there is more than one page.
     */
    public View createEntryList() {
        entryContainer = new LinearLayout(context);
        entryContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams entryContainerParams;
        int spanCount;
        int realLines;
        int realActualBills = entries.size();
        int orientation;
        if (isLandscapeMode) {
            spanCount = 1;
            realLines = realActualBills;
            orientation = 0;
            entryContainerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (itemMargin * realActualBills * 6));
            entryContainer.setLayoutParams(entryContainerParams);
        } else {
            spanCount = 5;
            orientation = 1;
            // Up to 5 entries fit in one row. More entries use two rows of five, so a page holds
            // ten items, which matches the page count below.
            realLines = (realActualBills > 5) ? 2 : 1;
            entryContainerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight + listGap);
            entryContainer.setLayoutParams(entryContainerParams);
        }

        RecyclerView rv = new RecyclerView(context);
        if (this.isLandscapeMode) {
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setNestedScrollingEnabled(false);
        } else {
            PagerLayoutManager layoutManager = new PagerLayoutManager(realLines, spanCount, orientation);
            layoutManager.setPageChangeListener(this);
            layoutManager.setLoopEnabled(false);
            rv.setLayoutManager(layoutManager);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rv);
        }
        entryAdapter = new MenuAdapter(context, isLandscapeMode, hasTopBackground, entries, new MenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the entries field. setEntries keeps the same list object
                // once the adapter exists, so positions stay in step with the adapter's data.
                MenuItemBean item = entries.get(position);
                // Labels pick the action. Customer service and the game community open their own
                // pages. welfare_entry and increase_entry go through openEntry's network request.
                // Every other label, including unknown ones, opens a center dialog with the item's
                // URL and name.
                if ("customer_service".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球客服");
                    FloatBoxUtils.showCustomerService((Activity) context);
                } else if ("game_community_switch".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球社区");
                    FloatBoxUtils.openOtherPage(context, "", item.url, true);
                } else if ("welfare_entry".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球福利官");
                    openEntry(context, item.name, item.url, item.label);
                } else if ("increase_entry".equals(item.label)) {
                    TjUtils.clickActionEvent(context, "sdk_gateway_attraction", "点击悬浮球引流位");
                    openEntry(context, item.name, item.url, item.label);
                } else if ("gift_package".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球礼包");
                    openCenterDialog(context, item.url, item.name);
                } else if ("wallets".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球钱包");
                    openCenterDialog(context, item.url, item.name);
                } else if ("activitys".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球活动");
                    openCenterDialog(context, item.url, item.name);
                } else if ("articles_and_games".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球攻略");
                    openCenterDialog(context, item.url, item.name);
                } else if ("messages".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球消息");
                    openCenterDialog(context, item.url, item.name);
                } else if ("community".equals(item.label)) {
                    TjUtils.showViewEvent(context, "悬浮球社群");
                    openCenterDialog(context, item.url, item.name);
                } else {
                    openCenterDialog(context, item.url, item.name);
                }
            }
        });

        LinearLayout.LayoutParams rvParams;
        if (!isLandscapeMode) {
            rvParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    0, 1);
            rvParams.setMargins(
                    DrawableUtils.dipToPx(context, 20), 0,
                    DrawableUtils.dipToPx(context, 20), 0);
        } else {
            rvParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        rv.setLayoutParams(rvParams);
        rv.setAdapter(entryAdapter);
        entryContainer.addView(rv);

        if (!isLandscapeMode) {
            // Rounds up to ten-item pages. For example, 13 entries give 1 + 1 = 2 dots, and 10
            // entries give 1 page and no indicator.
            int pageCount = entries.size() / 10;
            if (entries.size() % 10 > 0) pageCount += 1;
            if (pageCount > 1) {
                pageIndicator = new DotIndicatorView(context);
                pageIndicator.setDotCount(pageCount);
                LinearLayout.LayoutParams indParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                entryContainer.addView(pageIndicator, indParams);
            }
            View listGapView = new View(context);
            LinearLayout.LayoutParams listGapViewParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, listGap);
            // An invisible view still takes up its height, so it reserves the listGap that the
            // container height includes.
            listGapView.setVisibility(View.INVISIBLE);
            entryContainer.addView(listGapView, listGapViewParams);
        }
        return entryContainer;
    }

    public SimpleWebView getWebView() {
        return webView;
    }

    /**
     * 设置红点显示以及消息数量
     */
    public void setRedDotCount(int count) {
        // With no service badge (no customer-service URL), the count goes to the avatar's
        // verification dot and is kept in badgeCount for the personal centre. When neither badge
        // exists, the call does nothing. A count of 0 or less hides the badge that is used.
        if (redDot == null) {
            if (this.verifyDot == null) {
                return;
            } else {
                this.badgeCount = count;
                if (count > 0) {
                    verifyDot.setVisibility(View.VISIBLE);
                } else {
                    verifyDot.setVisibility(View.GONE);
                }
            }
        } else {
            if (count > 0) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onPageScrolled(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pageIndicator != null) {
            pageIndicator.selectDot(position);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        closeHeight = DrawableUtils.dipToPx(context, 19);
        headerHeight = DrawableUtils.dipToPx(context, 80);
        clubGap = DrawableUtils.dipToPx(context, 20);
        clubHeight = DrawableUtils.dipToPx(context, 60) + clubGap;
        listHeight = DrawableUtils.dipToPx(context, 164);
        listGap = DrawableUtils.dipToPx(context, 10);
        topGap = DrawableUtils.dipToPx(context, 4);
        dividerHeight = DrawableUtils.dipToPx(context, 2);
        goBackHeight = DrawableUtils.dipToPx(context, 40);
        itemMargin = DrawableUtils.dipToPx(context, 10);
        // For example, on a 2400px-wide landscape screen at a density of 3: 600 + 120 = 720px for
        // the panel, and 1200px more for the web view area.
        panelWidth = mScreenWidth / 4 + itemMargin * 4;
        extraWidth = mScreenWidth / 2;
        // With a top background image there is no grey gap strip: the build step only adds the
        // strip when topGap is greater than 0.
        if (hasTopBackground) {
            topGap = 0;
        }
        if (mScreenHeight > 0) {
            // Starts the web view at 40% of the screen height (2400px → 960px) and falls back to
            // 400dp when the screen height is unknown.
            webHeight = (int) (mScreenHeight * 0.4);
        }
        if (webHeight <= 0) {
            webHeight = DrawableUtils.dipToPx(context, 400);
        }

        defaultWebHeight = webHeight;
        // A single row needs half of the two-row height. With no entries, the list and its gap
        // take no space in any height sum.
        if (entries.size() > 0 && entries.size() <= 5) {
            listHeight = listHeight / 2;
        }
        if (entries.size() == 0) {
            listHeight = 0;
            listGap = 0;
        }
        content.setBackgroundColor(Color.TRANSPARENT);
        int dialogHeight = getDialogHeight();
        // The panel is never taller than the screen, even when getDialogHeight overflows it.
        if (dialogHeight > mScreenHeight) {
            dialogHeight = mScreenHeight;
        }
        DebugLog.toLog("dialogHeight=" + dialogHeight);
        // Portrait with the web view: the panel gets a 100dp top margin and height screen - 100dp.
        // The web view gives up the same 100dp, plus 40dp more when -getY() is 0 or less on API
        // 28+. It reverts to defaultWebHeight if the result is not positive. For example, 1203 −
        // 300 − 120 = 783px.
        if (!isLandscapeMode) {
            int gapHeight = DrawableUtils.dipToPx(context, 100);
            int statusBarHeight = DrawableUtils.dipToPx(context, 40);
            int usableHeight = mScreenHeight - gapHeight;
            int titleHeight = -getY();
            DebugLog.toLog("-getY()=" + titleHeight);
            int topMargin = gapHeight;
            if (webEnabled) {
                webHeight = webHeight - gapHeight;
                if (titleHeight <= 0 && Build.VERSION.SDK_INT >= 28) {
                    webHeight = webHeight - statusBarHeight;
                }
                if (webHeight <= 0) {
                    webHeight = defaultWebHeight;
                }
                dialogHeight = usableHeight;
            } else {
                // Without the web view, the top margin pushes the panel to the bottom of the
                // screen. For example, 2400 − 573 = 1827px for header, close handle and one row of
                // entries.
                topMargin = mScreenHeight - dialogHeight;
                if (titleHeight <= 0 && Build.VERSION.SDK_INT >= 28) {
                    topMargin = topMargin - statusBarHeight;
                }
            }
            DebugLog.toLog("contentHeight=" + dialogHeight);
            DebugLog.toLog("contentTopMargin=" + topMargin);
            FrameLayout.LayoutParams rootParam = (FrameLayout.LayoutParams) root.getLayoutParams();
            rootParam.height = mScreenHeight;
            root.setLayoutParams(rootParam);
            FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams) content.getLayoutParams();
            contentParam.height = dialogHeight;
            content.setPadding(0, 0, 0, 0);
            contentParam.setMargins(0, topMargin, 0, 0);
            content.setLayoutParams(contentParam);
        } else {
            FrameLayout.LayoutParams contentParam = (FrameLayout.LayoutParams) content.getLayoutParams();
            // Landscape sets only the width: the panel alone, or the panel plus half the screen
            // when the web view is shown.
            contentParam.width = webEnabled ? panelWidth + extraWidth : panelWidth;
            content.setPadding(0, 0, 0, 0);
            //拦截点击，点击内容区域不会关闭弹窗
            content.setLayoutParams(contentParam);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        DebugLog.toLog("final redPacketViewHeight = " + webHeight);

        // Records the adjusted height as the collapsed state, so the gesture comparisons and slide
        // animations work from the height the web view is actually created with. This must stay
        // after the portrait adjustments and before createWebView.
        defaultWebHeight = webHeight;
        // Lays out horizontally in landscape (panel beside the web container) and vertically in
        // portrait (home block, then divider and back bar).
        LinearLayout contentLayout2 = new LinearLayout(context);
        if (isLandscapeMode) {
            contentLayout2.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout2.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            contentLayout2.setOrientation(LinearLayout.VERTICAL);
            contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        LinearLayout.LayoutParams fatherParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        content.addView(contentLayout2, fatherParams);
        //界面主容器层
        homeLayout = new LinearLayout(context);
        homeLayout.setOrientation(LinearLayout.VERTICAL);
        homeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        homeLayout.setVerticalScrollBarEnabled(false);//不显示滚动条
        homeLayout.setOverScrollMode(LinearLayout.OVER_SCROLL_NEVER);//不允许滚动线
        //不响应点击事件
        homeLayout.setClickable(false);
        //layout相关代码
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setClickable(false);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);

        // Covers the header, club, list and top gap only. closeHeight and webHeight are added
        // separately wherever a full height is needed, so this sum can also size the scrolling
        // header alone.
        contentHeight = headerHeight;
        if (FloatBoxManager.getParam(context).clubs.equals("1")) {
            contentHeight += clubHeight;
        }
        if (entries.size() > 0) {
            contentHeight += listHeight;
            contentHeight += listGap;
        }

        if (webEnabled) {
            contentHeight += topGap;
        }
        LinearLayout.LayoutParams homeLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //将这个layout放到主容器中
        homeLayout.addView(contentLayout, homeLayoutParams);
        LinearLayout.LayoutParams layoutTreeParams;
        if (isLandscapeMode) {
            contentLayout.setPadding(itemMargin * 5, 0, itemMargin * 2, 0);
            layoutTreeParams = new LinearLayout.LayoutParams(panelWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            // With the web view, the top background is used unrounded, and the web container's
            // weight of 1 takes the rest of the width (extraWidth).
            if (webEnabled) {
                if(hasTopBackground) {
                    topBackground = FloatBoxManager.getParam(getContext()).topViewBackGroundBitmap;
                    BitmapDrawable topBackgroundDrawable = new BitmapDrawable(context.getResources(), topBackground);
                    homeLayout.setBackground(topBackgroundDrawable);
                } else {
                    homeLayout.setBackground(DrawableUtils.getBitmapDrawable("float_home_bg.png"));
                }
                contentLayout2.addView(homeLayout, layoutTreeParams);
                webContainer = new LinearLayout(context);
                webContainer.setOrientation(LinearLayout.VERTICAL);
                webContainer.setBackground(DrawableUtils.draw(context, 0xFFFFFFFF, 0, 20, 0, 20));
                LinearLayout.LayoutParams webContainerParams = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                contentLayout2.addView(webContainer, webContainerParams);
                webContainer.addView(createWebView());
                TjUtils.showViewEvent(context, "悬浮球webview运营位");
            } else {
                // Without the web view, the panel background is a rounded copy kept in
                // croppedBackground so clearDialog can recycle it.
                if(hasTopBackground) {
                    topBackground = FloatBoxManager.getParam(getContext()).topViewBackGroundBitmap;
                    croppedBackground = RoundedCornerUtil.roundCorners(topBackground, itemMargin, 10);
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), croppedBackground);
                    homeLayout.setBackground(drawable);
                } else {
                    try {
                        Bitmap backgroundBitmap = DrawableUtils.getBitmap("float_home_bg.png");
                        croppedBackground = RoundedCornerUtil.roundCorners(backgroundBitmap, itemMargin, 10);
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), croppedBackground);
                        homeLayout.setBackground(drawable);
                        // The source asset bitmap is recycled after its rounded copy has been set.
                        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                            backgroundBitmap.recycle();
                        }
                    } catch (Exception e) {
                        // If loading or rounding the asset throws, a plain white rounded drawable
                        // is used instead.
                        homeLayout.setBackground(DrawableUtils.draw(context, 0xFFFFFFFF, 0, 20, 0, 20));
                        //没有图片，就使用白色底
                        DebugLog.toLog("cropBitmap fail, default white bg");
                    }
                }
                contentLayout2.addView(homeLayout, layoutTreeParams);
            }
        } else {
            if(!hasTopBackground) {
                homeLayout.setBackground(DrawableUtils.draw(context, 0xFFFFFFFF, 20, 20, 0, 0));
            } else {
                //设置倾斜的顶边背景
                if(webEnabled) {
                    SplitColorDrawable splitColorDrawable = new SplitColorDrawable(0, Color.WHITE);
                    homeLayout.setBackground(splitColorDrawable);
                }
            }
            //竖版
            layoutTreeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, closeHeight + contentHeight + webHeight);
            layoutTreeParams.setMargins(0, 0, 0, 0);
            contentLayout2.addView(homeLayout, layoutTreeParams);
        }

        // Landscape wraps the header, club bar and list in a ScrollView, because the fixed-width
        // panel may be shorter than its content.
        if (isLandscapeMode) {
            //创建滚动类
            scrollContent = new LinearLayout(context);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            scrollContent.setGravity(Gravity.CENTER_HORIZONTAL);//居中
            scrollContent.setClickable(false);
            scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout.LayoutParams preParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(scrollView, preParams);
            // 对scrollContent处理
            LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            scrollView.addView(scrollContent, scrollContentParams);
        } else {
            pageContainer = new ScrollDetectView(context);
            pageContainer.setClickable(false);
            bannerFrame = new FrameLayout(context);

            //添加边框圆角
            if(hasTopBackground) {
                topBackground = FloatBoxManager.getParam(getContext()).topViewBackGroundBitmap;
                // Crops the top background to the header's on-screen aspect ratio: desiredHeight =
                // viewHeight × bitmapWidth / screenWidth. For example, 1071 × 720 / 1080 = 714
                // rows, so a taller bitmap keeps only its top 714 rows and a shorter one is
                // rounded as it is.
                int screenWidth = DeviceInfo2.getScreenWidth((Activity) context);
                int viewHeight = closeHeight + contentHeight;
                int originalBitmapWidth = topBackground.getWidth();
                int desiredWidth = originalBitmapWidth;
                int desiredHeight = viewHeight * desiredWidth / screenWidth;
                if (desiredHeight < topBackground.getHeight()) {
                    try {
                        // 裁掉位图的下部
                        Bitmap scaledBitmap = Bitmap.createBitmap(topBackground, 0, 0, desiredWidth, desiredHeight);
                        croppedBackground = RoundedCornerUtil.roundCorners(scaledBitmap, itemMargin, 3);
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), croppedBackground);
                        bannerFrame.setBackground(drawable);
                        // The intermediate crop is recycled once the rounded copy exists. If
                        // anything throws, the banner simply has no background.
                        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    croppedBackground = RoundedCornerUtil.roundCorners(topBackground, itemMargin, 3);
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), croppedBackground);
                    bannerFrame.setBackground(drawable);
                }
            }

            LinearLayout.LayoutParams bannerFrameParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            pageContainer.addView(bannerFrame, bannerFrameParams);
            scrollContent = new LinearLayout(context);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            scrollContent.setGravity(Gravity.CENTER_HORIZONTAL);//居中
            scrollContent.setPadding(0, DrawableUtils.dipToPx(context, 20), 0, 0);
            //这里会有遮挡，所以下面需要加上closeHeight的大小
            LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , closeHeight + contentHeight);
            bannerFrame.addView(scrollContent, scrollContentParams);
            // The close handle sits in the same FrameLayout as scrollContent, on top of its first
            // closeHeight pixels. The scroll content's 20dp top padding keeps the header below the
            // handle.
            LinearLayout closeViewContainer = new LinearLayout(context);
            closeViewContainer.setOrientation(LinearLayout.VERTICAL);
            closeViewContainer.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams closeViewContainerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, closeHeight);
            bannerFrame.addView(closeViewContainer, closeViewContainerParams);


            LinearLayout closeView = new LinearLayout(context);
            closeView.setOrientation(LinearLayout.VERTICAL);
            closeView.setGravity(Gravity.CENTER);
            // The 40dp-wide handle is a 4dp line, white over a background image and grey
            // otherwise. Tapping it dismisses the dialog.
            LinearLayout.LayoutParams closeViewParams = new LinearLayout.LayoutParams(DrawableUtils.dipToPx(context, 40), closeHeight);
            closeViewContainer.addView(closeView, closeViewParams);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            View line = new View(context);
            if (hasTopBackground) {
                line.setBackgroundColor(0xFFFFFFFF);
            } else {
                line.setBackgroundColor(Color.GRAY);
            }
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DrawableUtils.dipToPx(context, 4));
            closeView.addView(line, lineParams);
            // An onEventDown from the header container dismisses the dialog. onEventUp does
            // nothing here.
            pageContainer.setMcEventListener(new ProgressWebView.McEventListener() {

                @Override
                public void onEventDown() {
                    dismiss();
                }

                @Override
                public void onEventUp() {

                }
            });
            LinearLayout.LayoutParams treeParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, closeHeight + contentHeight);
            contentLayout.addView(pageContainer, treeParams);
        }

        // The order of these additions sets the vertical order: service row, optional club bar,
        // landscape divider, then the entry list.
        scrollContent.addView(createServiceRow());
        if (FloatBoxManager.getParam(context).clubs.equals("1")) {
            scrollContent.addView(createClubBar());
        }

        //横版下添加分隔条
        if (isLandscapeMode) {
            View splitLine = new View(context);
            if (hasTopBackground) {
                splitLine.setBackgroundColor(0xFFFFFFFF);
            } else {
                splitLine.setBackgroundColor(Color.GRAY);
            }
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
            // The divider gets a top margin only when a club bar is above it, and always has one
            // unit below it.
            lineParams.setMargins(0, FloatBoxManager.getParam(context).clubs.equals("1") ? itemMargin : 0, 0, itemMargin);
            scrollContent.addView(splitLine, lineParams);
        }

        if (entries.size() > 0) {
            scrollContent.addView(createEntryList());
        }

        // In portrait, the web view goes into contentLayout below the header container, so
        // slideWebUp moves both together. The divider and back bar go into contentLayout2 below
        // homeLayout. createWebView runs before createBackBar, so the back-bar poll finds a web
        // view.
        if (webEnabled && !isLandscapeMode) {
            if (topGap > 0) {
                View topGapView = new View(context);
                topGapView.setBackgroundColor(0xFFF0F0F0);
                LinearLayout.LayoutParams topGapViewParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topGap);
                scrollContent.addView(topGapView, topGapViewParams);
            }
            contentLayout.addView(createWebView());
            TjUtils.showViewEvent(context, "悬浮球webview运营位");
            View dividerView = new View(context);
            dividerView.setBackgroundColor(0xFFF2F2F2);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
            contentLayout2.addView(dividerView, dividerParams);
            contentLayout2.addView(createBackBar());
        }

        // Dismissing, whether from the close handle, a swipe, the back-to-game button or an
        // outside tap, runs clearDialog, which ends the poll and releases the bitmap.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearDialog();
            }
        });
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Window window = getWindow();
        // Requests hardware acceleration for this dialog's window after the base window setup.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void onClick(View view) {
        if (view == accountRow) {
            PersonalCenterDialog personalCenterDialog = new PersonalCenterDialog(context, badgeCount);
            personalCenterDialog.isFullScreen(false);
            personalCenterDialog.show();
        } else if (view == serviceButton) {
            try {
                if (redDot != null) {
                    redDot.setVisibility(View.GONE);
                }
                FloatBoxManager.getInstance(context).showIfCertified();
                MenuAction currentBubble = BubbleManager.getInstance().getCurrentBubble();
                if (currentBubble != null) {
                    BubbleManager.getInstance().removeBubble(currentBubble);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FloatBoxUtils.showCustomerService((Activity) context);
        } else if (view == clubBar) {
            TjUtils.showViewEvent(context, "悬浮球会员俱乐部");
            String titleName;
            if (SdkThemeColors.typeThemeColors == 5) {
                titleName = "会员俱乐部";
            } else {
                titleName = "乐游俱乐部";
            }
            FloatBoxUtils.openPage(context, titleName, FloatBoxManager.getParam(context).clubs_url);
        }
    }

    @Override
    protected boolean setDismissOutside() {
        return true;
    }

    @Override
    public void show() {
        super.show();
        TjUtils.showViewEvent(context, "悬浮球弹窗");
    }
}
