/*
 * Draws a download progress bar: a grey rounded track, a theme-coloured fill over it, and an
 * animated marker at the fill's leading end. The constructor builds all three once; updateProgress
 * then resizes the fill and moves the marker using the track's measured width, so it only has an
 * effect after layout.
 */
package com.veldezo.zendanix.sdk.strongupdate.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DebugLog;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

import pl.droidsonroids.gif.GifImageView;

public class DownloadProgressView extends RelativeLayout{
	private Context context;
	private LinearLayout progressTrack;
	private ImageView progressFill;
	private GifImageView loadingGif;
		
	public DownloadProgressView(Context context) {
		super(context);
		this.context = context;
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 30));
		this.setLayoutParams(params);
		this.setGravity(RelativeLayout.CENTER_VERTICAL);
		initView();
	}
	
	private void initView() {

		//下载轨道
		progressTrack = new LinearLayout(context);
		progressTrack.setBackground(DrawableUtils.draw(context, 0x4DBFBFBF,10));
		RelativeLayout.LayoutParams llProgressParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(context, 15));
		llProgressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		llProgressParams.setMargins(DrawableUtils.getDip(context, 24), 0,DrawableUtils.getDip(context, 24), 0);
		addView(progressTrack, llProgressParams);

		//下载进度
		progressFill = new ImageView(context);
		progressFill.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(),10));
		// The fill starts at zero width with the track's 24dp side margins, so both share a left
		// edge; updateProgress replaces these params to grow it.
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(0, DrawableUtils.getDip(context, 15));
		fillParams.addRule(RelativeLayout.CENTER_VERTICAL);
		fillParams.setMargins(DrawableUtils.getDip(context, 24), 0, DrawableUtils.getDip(context, 24), 0);
		addView(progressFill, fillParams);
		
		//下载箭头按钮
		int skd_model=LocalStorageMain.getInstance(context).getInt("skd_model", 1);
		
		loadingGif = new GifImageView(context);
		// A stored skd_model of 1, which is also the fallback passed to getInt, picks the first
		// marker image; any other value picks the second.
		loadingGif.setBackground(skd_model==1?DrawableUtils.getBitmapDrawable("updata_loading_progree_icon.png"):DrawableUtils.getBitmapDrawable("updata_loading_progree_icon2.png"));
		LayoutParams gifParams =  new RelativeLayout.LayoutParams(DrawableUtils.getDip(context, 47.7f), DrawableUtils.getDip(context, 30));
		addView(loadingGif, gifParams);
	}

	public void updateProgress(float percent) {
		DebugLog.toLogInside("updataLocation percent = " + percent );
		DebugLog.toLogInside("updataLocation llBackgroudParams.width = " + progressTrack.getMeasuredWidth());
		
		// getMeasuredWidth is 0 until the track has been measured, so a call before the first
		// layout pass leaves the fill empty and the marker at the far left.
		int width = progressTrack.getMeasuredWidth();
		DebugLog.toLogInside("updataLocation width = " + width);
		// Percent is on a 0–100 scale: a 600px track at percent 25 gives (int)(600 * 0.25) = 150,
		// used as both the fill width and the marker's left margin.
		int marginLeft = (int) (width * (percent / 100f));
		DebugLog.toLogInside("updataLocation marginLeft = " + marginLeft);
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(marginLeft, DrawableUtils.getDip(context, 15));
		fillParams.addRule(RelativeLayout.CENTER_VERTICAL);
		fillParams.setMargins(DrawableUtils.getDip(context, 24), 0, DrawableUtils.getDip(context, 24), 0);
		progressFill.setLayoutParams(fillParams);

		RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) loadingGif.getLayoutParams();
		// The marker moves by marginLeft alone while the fill starts 24dp in, so the marker's left
		// edge sits 24dp behind the fill's end; with a 47.7dp-wide marker, its centre falls about
		// on that end.
		gifParams.setMargins(marginLeft, 0, 0, 0);
		loadingGif.setLayoutParams(gifParams);
		requestLayout();
	}


}
