/*
 * Shows a full-screen, paged list of payment help entries fetched from the server, with a title
 * bar above the list. The constructor starts the first request, and the layout is built only in
 * that request's success callback; until then the view has no children. The page counter, the
 * hasMore and loading flags and the shared problems list are updated by each response and read by
 * the list's scroll listener. That listener requests the next page when the end of the list comes
 * into view. Any failed or non-"0" response shows a toast and finishes the host activity.
 */
package com.veldezo.zendanix.sdk.game.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.game.payment.adapter.ProblemAdapter;
import com.veldezo.zendanix.sdk.game.payment.cmd.CmdCommonProblems;
import com.veldezo.zendanix.sdk.game.payment.crypto.AppConstants;
import com.veldezo.zendanix.sdk.game.payment.crypto.BaseRequest;
import com.veldezo.zendanix.sdk.game.payment.crypto.Callback;
import com.veldezo.zendanix.sdk.game.payment.crypto.CommonUtils;
import com.veldezo.zendanix.sdk.game.payment.crypto.DrawableUtil;
import com.veldezo.zendanix.sdk.game.payment.crypto.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemsView extends RelativeLayout {

    private Activity activity;

    private View.OnClickListener clickListener;

    private ImageView backIcon;
    private ImageView closeIcon;

    private ListView listView;
    private ProblemAdapter adapter;
    private List<CmdCommonProblems.ProblemColumn> problems;

    /**
     * Number of the last page requested. It starts at 0, so the first request asks for page 1.
     */
    private int page = 0;

    /**
     * Becomes false once a response shows there are no further pages. After that the page counter
     * stops advancing and scrolling no longer triggers requests.
     */
    private boolean hasMore = true;
    /**
     * True while a request is in flight, so repeated onScroll calls cannot start overlapping
     * requests for the same page.
     */
    private boolean loading = false;

    /**
     * Both the back and close icons report to this listener, so the caller receives either icon as
     * the clicked View.
     */
    public CommonProblemsView(Activity activity, OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.clickListener = clickListener;
        this.problems = new ArrayList<>();
        loadProblems(true);
    }

    private void loadProblems(final boolean isInit) {
        loading = true;
        // The page is advanced only while more pages are expected, so a stray call after the end
        // repeats the same page instead of skipping past it.
        if (hasMore)
            page++;
        CmdCommonProblems.Params params = new CmdCommonProblems.Params();
        // Common request fields are copied in first, then classType and page are set on top of
        // them.
        CommonUtils.copyFields(CommonParams.create(activity), params);
        params.classType = "4";
        params.page = page + "";
        BaseRequest<CmdCommonProblems.Params, CmdCommonProblems.Results> cmdBinder = new CmdCommonProblems();
        cmdBinder.setShowProgressView(true);
        cmdBinder.setProgressTips("加载中...");
        cmdBinder.execute(activity, params, new Callback() {

            @Override
            public void onSuccess(Object model, String tag) {
                CmdCommonProblems.Results result = (CmdCommonProblems.Results) model;
                if ("0".equals(result.code)) {
                    if (isInit) {
                        // The first page replaces the placeholder list before init runs, because
                        // buildProblemList hands this exact list object to the adapter. Later
                        // pages use addAll on that same object, which is how the adapter sees new
                        // rows after notifyDataSetChanged.
                        CommonProblemsView.this.problems = result.data.commomProblems;
                        // A full page holds a multiple of 10 rows. For example, 10 rows and then 7
                        // more gives 17, and 17 % 10 != 0 ends paging. If the total is exactly 20,
                        // the empty page that follows ends it through the size check.
                        if (CommonProblemsView.this.problems.size() % 10 != 0 || result.data.commomProblems.size() == 0) {
                            hasMore = false;
                        }
                        init();
                    } else {
                        CommonProblemsView.this.problems.addAll(result.data.commomProblems);
                        if (CommonProblemsView.this.problems.size() % 10 != 0 || result.data.commomProblems.size() == 0) {
                            hasMore = false;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-"0" code is treated like a transport failure: the message is shown and
                    // the whole activity is closed.
                    ToastUtil.toast(activity, result.message);
                    activity.finish();
                }
                // The flag is cleared only after the list and hasMore are updated, so the next
                // scroll event sees the new state.
                loading = false;
            }

            @Override
            public void onFailure(int errorCode, String reason, String tag) {
                ToastUtil.toast(activity, reason);
                activity.finish();
                loading = false;
            }

        });
    }

    protected void init() {
        int phoneNotchHeight = LocalStorageMain.getInstance(activity).getInt(AppConstants.Keys.PHONE_NOTCH_HEIGHT, 0);
        // Top padding equal to the stored notch height keeps the title bar out from under the
        // cutout; it defaults to 0 when nothing is stored.
        setPadding(0, phoneNotchHeight, 0, 0);
        setBackgroundColor(0xfffdfdfe);
        buildTitleBar(activity);
        // Hook for subclasses. It runs after the title bar is added and before the list, so
        // anything added here is drawn under the list, which is added last.
        onExtraInit(activity);
        buildProblemList(activity);
    }

    /**
     * Empty by default.
     */
    protected void onExtraInit(Context context) {
    }

    protected void buildTitleBar(Context context) {
        RelativeLayout view = new RelativeLayout(context);
        // The bar is 40dip tall, matching the top margin that buildProblemList gives the list
        // container so the two don't overlap.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtil.getDip(context, 40));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(SdkThemeColors.getViewBgColor());
        addView(view, layoutParams);

        TextView textView = new TextView(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setText("支付说明");
        textView.setTextSize(18);
        textView.setTextColor(0xffffffff);
        view.addView(textView, layoutParams);

        backIcon = new ImageView(context);
        backIcon.setImageDrawable(DrawableUtil.getBitmapDrawable("go_back2.png"));
        layoutParams = new LayoutParams(DrawableUtil.getDip(context, 30), DrawableUtil.getDip(context, 30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(DrawableUtil.getDip(context, 12), 0, 0, 0);
        backIcon.setPadding(DrawableUtil.getDip(context, 8), DrawableUtil.getDip(context, 8), DrawableUtil.getDip(context, 8), DrawableUtil.getDip(context, 8));
        backIcon.setOnClickListener(clickListener);
        view.addView(backIcon, layoutParams);

        closeIcon = new ImageView(context);
        closeIcon.setImageDrawable(DrawableUtil.getBitmapDrawable("close_4.png"));
        layoutParams = new LayoutParams(DrawableUtil.getDip(context, 30), DrawableUtil.getDip(context, 30));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, DrawableUtil.getDip(context, 12), 0);
        closeIcon.setPadding(DrawableUtil.getDip(context, 8), DrawableUtil.getDip(context, 8), DrawableUtil.getDip(context, 8), DrawableUtil.getDip(context, 8));
        closeIcon.setOnClickListener(clickListener);
        view.addView(closeIcon, layoutParams);
    }

    protected void buildProblemList(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The RelativeLayout children have no positioning rules, so this 40dip margin is what
        // places the list below the title bar.
        layoutParams.setMargins(0, DrawableUtil.getDip(context, 40), 0, 0);
        addView(relativeLayout, layoutParams);

        listView = new ListView(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int phoneNotchHeight = LocalStorageMain.getInstance(getContext()).getInt("phone_notch_height", 0);
        boolean isLandspace =  LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false);
        // In landscape with a notch, half the notch height is added on each side. For example, an
        // 80px notch gives 40px left and 40px right margins.
        if (phoneNotchHeight > 0 && isLandspace) {
            layoutParams.setMargins(phoneNotchHeight / 2, 0, phoneNotchHeight / 2, 0);
        }

        // Landscape uses 30dip side padding, portrait uses 20dip, and both use a 10dip bottom
        // padding.
        if (isLandspace) {
            listView.setPadding(DrawableUtil.getDip(context, 30), 0, DrawableUtil.getDip(context, 30), DrawableUtil.getDip(context, 10));
        } else {
            listView.setPadding(DrawableUtil.getDip(context, 20), 0, DrawableUtil.getDip(context, 20), DrawableUtil.getDip(context, 10));
        }
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setDividerHeight(0);
        relativeLayout.addView(listView, layoutParams);
        adapter = new ProblemAdapter(context, problems);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // load the next page once the end of the list is visible
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The arguments are first visible index, visible count and total count. For
                // example, 5 + 6 >= 11 means the last row is on screen, which triggers the next
                // page.
                if (!loading && hasMore && i + i1 >= i2) {
                    loadProblems(false);
                }
            }
        });
    }
}
