/*
 * Builds one entry of a floating menu entirely in code: an icon with a title below it, or beside
 * it in landscape mode, inside an inner container, plus a small badge view that starts hidden. The
 * constructors store the two flags before calling init, because init reads them to choose
 * orientation, margins, text color and badge placement. The one-argument constructor leaves both
 * flags false, so it yields the portrait layout with dark text. Callers then fill the entry
 * through setIcon and setTitle, toggle the badge with setBadgeVisible, or reach the child views
 * through the getters.
 */
package com.veldezo.zendanix.sdk.game.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kbhx001.com.R;

import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

public class FloatMenuItem extends RelativeLayout {

	private ImageView iconView;
	private TextView titleView;
	private View badge;
	private RelativeLayout container;
	/**
	 * Picks white title text when true and dark grey when false; it is read only once, inside
	 * init.
	 */
	private boolean whiteText;
	private boolean isLandscapeMode;
	/**
	 * Last text passed to setTitle; stays null until setTitle is called.
	 */
	private String title;

	public FloatMenuItem(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Both flags must be assigned before init runs, since init branches on them while building the
	 * children.
	 */
	public FloatMenuItem(Context context, boolean isLandscapeMode, boolean whiteText) {
		super(context);
		this.isLandscapeMode = isLandscapeMode;
		this.whiteText = whiteText;
		init(context);
	}

	/**
	 * Builds the view tree: this view holds container, which holds the icon/title row and, added
	 * last, the badge, so the badge draws above the row.
	 */
	private void init(Context context) {
		this.container = new RelativeLayout(context);
		this.addView(container);

		this.setGravity(Gravity.CENTER);

		LinearLayout linearLayout = new LinearLayout(context);
		if (isLandscapeMode) {
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			linearLayout.setOrientation(LinearLayout.VERTICAL);
		}
		linearLayout.setGravity(
				isLandscapeMode ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (isLandscapeMode) {
			layoutParams.setMargins(0, DrawableUtils.getDip(context, 4f), 0,
					DrawableUtils.getDip(context, 10f));
		} else {
			layoutParams.setMargins(0, DrawableUtils.getDip(context, 4f), 0, 0);
		}
		container.addView(linearLayout, layoutParams);

		iconView = new ImageView(context);
		// The fixed ids give the icon and title identities that the badge's RIGHT_OF and LEFT_OF
		// rules refer to.
		iconView.setId(R.id.float_menu_item_icon);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				DrawableUtils.getDip(context, 46f), DrawableUtils.getDip(context, 46f));
		linearLayout.addView(iconView, iconLayoutParams);

		titleView = new TextView(context);
		titleView.setId(R.id.float_menu_item_title);
		titleView.setTextSize(14f);
		titleView.setTextColor(whiteText ? 0xffffffff : 0xff333333);
		titleView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams titleLayoutParams;
		if (isLandscapeMode) {
			titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			titleLayoutParams.setMargins(DrawableUtils.getDip(context, 12f), 0, 0, 0);
		} else {
			titleLayoutParams = new LinearLayout.LayoutParams(DrawableUtils.getDip(context, 60f),
					LayoutParams.WRAP_CONTENT);
		}
		linearLayout.addView(titleView, titleLayoutParams);

		// One 4dp unit drives the badge: the badge is 8dp square, and in portrait it also gets 8dp
		// top and right margins.
		int dip = DrawableUtils.getDip(context, 4f);
		int badgeSize = dip * 2;

		badge = new View(context);
		RelativeLayout.LayoutParams badgeLayoutParams = new RelativeLayout.LayoutParams(badgeSize,
				badgeSize);
		badgeLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		if (isLandscapeMode) {
			badgeLayoutParams.addRule(RelativeLayout.LEFT_OF, titleView.getId());
			badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// In landscape the badge is pushed 38dp in from the left and 4dp down.
			badgeLayoutParams.setMargins(DrawableUtils.getDip(context, 38f), dip, 0, 0);
		} else {
			badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			badgeLayoutParams.setMargins(0, badgeSize, badgeSize, 0);
		}
		badge.setLayoutParams(badgeLayoutParams);
		badge.setBackground(DrawableUtils.draw(context, 0xffff3425, 4));
		// The badge stays hidden until setBadgeVisible(true).
		badge.setVisibility(View.GONE);
		container.addView(badge, badgeLayoutParams);
	}

	public View getBadge() {
		return badge;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setBadgeVisible(boolean visible) {
		badge.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The loaded drawable is set as the background rather than the image, so it fills the 46dp
	 * icon bounds.
	 */
	public void setIcon(String iconUrl) {
		iconView.setBackground(DrawableUtils.getBitmapDrawable(iconUrl));
	}

	/**
	 * Keeps the text in title so getTitle can return it without reading the TextView.
	 */
	public void setTitle(String title) {
		this.title = title;
		titleView.setText(title);
	}

}
