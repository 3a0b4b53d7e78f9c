/*
 * Builds one page of a paged bulletin: an HTML web view, a header image and an icon drawn over its
 * top, and, for multi-page bulletins, a bar of dots showing which page this is. loadContent first
 * scans the HTML anchors into linkList and then loads the HTML. The web view client later uses
 * linkList to choose how a tapped link opens. Long-pressing an image in the page downloads it.
 */
package com.veldezo.zendanix.sdk.game.login.dialog2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.ImageUtil;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.game.floatview.FloatBoxUtils;
import com.veldezo.zendanix.sdk.game.floatview.center.view.SimpleWebView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告显示界面
 */

public class BulletinView extends RelativeLayout {
    private Activity activity;
    private SimpleWebView webView;
    /**
     * position is this page's index among size pages; it only decides which indicator dot is
     * highlighted.
     */
    private int position, size;

    /**
     * Each map holds one entry: an anchor's href mapped to whether that anchor has
     * target="_blank". loadContent rebuilds the list on every call.
     */
    private ArrayList<HashMap<String, Boolean>> linkList;

    public BulletinView(Activity activity, int size, int position) {
        super(activity);
        this.activity = activity;
        this.size = size;
        this.position = position;
        initView();
    }

    /**
     * Walks the anchors from start by recursion. For example, content <a href="x"
     * target="_blank">y</a> adds {x=true}, then the search resumes at the closing tag and finds
     * nothing more.
     */
    private void parseLinks(ArrayList<HashMap<String, Boolean>> list, int start, String content) {
        int linkStartPos = content.indexOf("<a ", start);
        if (linkStartPos != -1) {
            int linkEndPos = content.indexOf("</a>", linkStartPos);
            String url = "";

            int queryUrlPos = content.indexOf("href=\"", linkStartPos);
            // The href must lie between the anchor start and its closing tag. With no closing tag,
            // linkEndPos is -1, the check fails and the anchor is skipped.
            if (queryUrlPos > linkStartPos && queryUrlPos < linkEndPos) {
                // Six is the length of href=" so the URL starts just after the opening quote. It
                // runs to the next quote.
                queryUrlPos += 6;
                url = content.substring(queryUrlPos, content.indexOf("\"", queryUrlPos));
            }

            if (!TextUtils.isEmpty(url)) {
                // The flag is true only when target="_blank" lies inside this same anchor, not in
                // a later one.
                int openWay = content.indexOf("target=\"_blank\"", linkStartPos);
                HashMap<String, Boolean> map = new HashMap<>();
                map.put(url, openWay > linkStartPos && openWay < linkEndPos);
                list.add(map);
            }

            // 没有闭合标签时停止，避免从头重新查找
            if (linkEndPos != -1) {
                parseLinks(list, linkEndPos, content);
            }
        }
    }


    private void addPageIndicator() {
        // A single page gets no indicator; the web view's smaller bottom padding in initView
        // matches this.
        if (size > 1) {
            // 底部小圆点
            LinearLayout layout = new LinearLayout(activity);
            layout.setId(272);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(0, 0, 0, DrawableUtils.getDip(activity, 4f));
            layout.setBackground(DrawableUtils.draw(activity, 0xFFF2F2F2, 10));
            layout.setPadding(DrawableUtils.getDip(activity, 10f), 0, DrawableUtils.getDip(activity, 8f), 0);
            // The bar is 36dip tall and pinned to the bottom, the same height initView reserves as
            // web view bottom padding when size > 1.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 36f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//添加到父容器底部
            layoutParams.setMargins(DrawableUtils.getDip(activity, 10f), 0, DrawableUtils.getDip(activity, 10f), 0);
            addView(layout, layoutParams);

            LinearLayout layout0 = new LinearLayout(activity);
            layout0.setOrientation(LinearLayout.HORIZONTAL);
            layout0.setGravity(Gravity.CENTER);
            // The inner row fills the bar with weight 1 and centres the dots.
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
            layout.addView(layout0, layoutParams0);

            for (int index = 0; index < size; index++) {
                View indicator = new View(activity);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    indicator.setElevation(DrawableUtils.getDip(activity, 4f));
                    indicator.setOutlineAmbientShadowColor(Color.GRAY);
                    indicator.setOutlineSpotShadowColor(Color.GRAY);
                } else {
                    indicator.setElevation(DrawableUtils.getDip(activity, 2f));
                }
                LayoutParams params = new LayoutParams(DrawableUtils.getDip(activity, 8f), DrawableUtils.getDip(activity, 8f));
                params.setMargins(DrawableUtils.getDip(activity, 5f), 0, DrawableUtils.getDip(activity, 5f), 0);
                indicator.setLayoutParams(params);
                // The current page's dot uses the theme background colour; every other dot is
                // white.
                indicator.setBackground(index == position ? DrawableUtils.draw(activity, SdkThemeColors.getViewBgColor(), 4) : DrawableUtils.draw(activity, Color.WHITE, 4));

                layout0.addView(indicator);
            }

        }
    }

    private void initView() {
        // icon_size sets the header height and the icon square. Landscape: 1080 px high gives
        // 1080*0.8/4 = 216. Portrait: 1920 gives 1920/2/5 = 192.
        boolean isLandscape = LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false);
        int screenHeight = DeviceInfo2.getScreenHeight(activity);
        int icon_size = 0;
        if (isLandscape) {
            icon_size = (int) (screenHeight * 0.8f / 4f);
        } else {
            icon_size = screenHeight / 2 / 5;
        }
        webView = new SimpleWebView(activity, "");
        if (size > 1) {
            // Integer division: icon_size 192 gives 192/3*2 = 128 top padding, plus the 64 top
            // margin below, so the text starts 192 px down, under the header.
            webView.setPadding(DrawableUtils.getDip(activity, 10f), icon_size / 3 * 2, DrawableUtils.getDip(activity, 10f), DrawableUtils.getDip(activity, 36f));
        } else {
            webView.setPadding(DrawableUtils.getDip(activity, 10f), icon_size / 3 * 2, DrawableUtils.getDip(activity, 10f), DrawableUtils.getDip(activity, 10f));

        }
        webView.setBackground(DrawableUtils.draw(activity, 0xFFF2F2F2, 10));
        webView.getWebView().hideProgressBar();
        webView.getWebView().setBackgroundColor(0xFFF2F2F2);
        webView.getWebView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getWebView().getHitTestResult();
                int type = result.getType();
                DebugLog.toLog("onLongClick  type == " + type);
                // Only image hits are consumed, by downloading the image's URL; every other type
                // returns false so the default long-press handling continues.
                if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    String imgUrl = result.getExtra();
                    ImageUtil.downloadImage(activity, imgUrl);
                    return true;
                } else if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    DebugLog.toLog("选中的文字类型");
                }
                return false;
            }
        });
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.toLogInside("BulletinAdapter shouldOverrideUrlLoading url = " + url);
                // Drops one trailing slash so a URL reported with it can still match an href
                // stored without it.
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                DebugLog.toLogInside("BulletinAdapter shouldOverrideUrlLoading url = " + url);

                // Depends on linkList from loadContent. A matched link without target="_blank"
                // opens in FloatBoxUtils.openPage; a link with it or an unknown URL goes to
                // openUrlWithToken. Returning true means the web view itself never navigates.
                if (linkList.size() > 0) {
                    for (HashMap<String, Boolean> map : linkList) {
                        Boolean isInsideOpen = map.get(url);
                        if (isInsideOpen != null && !isInsideOpen) {
                            FloatBoxUtils.openPage(activity, "", url);
                            return true;
                        }
                    }
                }
                PackageIdResolver.openUrlWithToken(activity, url);
                return true;
            }

        });
        LayoutParams paramss = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paramss.setMargins(0, icon_size / 3, 0, 0);
        addView(webView, paramss);

        // skd_model 1 selects the first set of header and icon images; any other value selects the
        // second set.
        int skd_model = LocalStorageMain.getInstance(activity).getInt("skd_model", 1);
        ImageView iv_top = new ImageView(activity);
        iv_top.setBackground(DrawableUtils.getNinePatchDrawable(activity, skd_model == 1 ? "login_bulletin_logo_bg.9.png" : "login_bulletin_logo_bg2.9.png"));
        // Added after the web view, so the header draws over the web view's top margin area, and
        // the icon after it draws on top of both.
        addView(iv_top, new LayoutParams(LayoutParams.MATCH_PARENT, icon_size));

        ImageView ivAnnouncement = new ImageView(activity);
        ivAnnouncement.setBackground(DrawableUtils.getBitmapDrawable(skd_model == 1 ? "login_bulletin_icon.png" : "login_bulletin_icon2.png"));
        LayoutParams paramstop = new LayoutParams(icon_size, icon_size);
        paramstop.setMargins(DrawableUtils.getDip(activity, 4f), 0, 0, 0);
        addView(ivAnnouncement, paramstop);

        addPageIndicator();

    }

    public WebView getWebView() {
        return webView.getWebView();
    }

    /**
     * Must run before links are tapped, because the click handler reads linkList. The HTML loads
     * with no base URL, so relative links have no base to resolve against.
     */
    public void loadContent(String content) {

        linkList = new ArrayList<>();
        parseLinks(linkList, 0, content);

        getWebView().loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
