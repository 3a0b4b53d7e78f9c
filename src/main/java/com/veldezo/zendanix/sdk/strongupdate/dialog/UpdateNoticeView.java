/*
 * Lays out the in-progress update panel: a progress bar with a scrolling notice banner beneath it,
 * centred in the space above a grey action button. Callers reach the bar and the button through
 * the getters to drive progress and to set the button's text and click handling, neither of which
 * is done here.
 */
package com.veldezo.zendanix.sdk.strongupdate.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.view.TextBannerView;

import java.util.ArrayList;

public class UpdateNoticeView extends RelativeLayout {
	private Context context;


	private DownloadProgressView progressView;

	private Button actionButton;


	private int width;
	private ArrayList<String> noticeList;


	public UpdateNoticeView(Context context, int width, ArrayList<String> noticeList) {
		super(context);
		this.context = context;
		this.width = width;
		this.noticeList = noticeList;
		init();
	}

	private void init() {
		this.setBackground(DrawableUtils.draw(context, Color.WHITE, 0,0,10,10));
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout llContent = new LinearLayout(context);
		llContent.setOrientation(LinearLayout.VERTICAL);
		llContent.setGravity(Gravity.CENTER);
		addView(llContent, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


		LinearLayout llNoticeContent = new LinearLayout(context);
		llNoticeContent.setOrientation(LinearLayout.VERTICAL);
		llNoticeContent.setGravity(Gravity.CENTER);
		// Zero height with weight 1 makes this block take every pixel the action button leaves,
		// and its CENTER gravity keeps the bar and banner vertically centred within it.
		LinearLayout.LayoutParams llNCParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		llNCParams.weight = 1;
		llContent.addView(llNoticeContent, llNCParams);

		progressView = new DownloadProgressView(context);
		LinearLayout.LayoutParams progressViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
		// These 6dp margins add to the 24dp margins inside DownloadProgressView, so the track sits
		// 30dp in from each panel edge.
		progressViewParams.setMargins(DrawableUtils.getDip(context, 6), 0, DrawableUtils.getDip(context, 6), 0);
		llNoticeContent.addView(progressView, progressViewParams);
		
		// 滚动公告
		TextBannerView bannerView = new TextBannerView(context);
		// A null list is swapped for an empty one, so setDatas always receives a non-null list and
		// the field stays non-null afterwards.
		if (null == noticeList) {
			noticeList = new ArrayList<>();
		}
		bannerView.setDatas(noticeList);
		LinearLayout.LayoutParams banerViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 22));
		banerViewParams.setMargins(0, DrawableUtils.getDip(context, 10), 0, 0);
		llNoticeContent.addView(bannerView, banerViewParams);

		actionButton = new Button(context);
		actionButton.setTextSize(12);
		actionButton.setTextColor(0xFF333333);
		actionButton.setBackground(DrawableUtils.draw(context,0xFFECECEC,20));
		actionButton.setPadding(0, 0, 0, 0);
		// The button is half the panel width, e.g. 300px for a width of 600, and 36dp tall with a
		// 20dp bottom margin.
		LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(width / 2, DrawableUtils.getDip(context, 36));
		actionButtonParams.setMargins(0, 0, 0, DrawableUtils.getDip(context, 20));
		llContent.addView(actionButton, actionButtonParams);


		
		
	}

	public DownloadProgressView getProgressView() {
		return progressView;
	}

	public Button getActionButton() {
		return actionButton;
	}


}
