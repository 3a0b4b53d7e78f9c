/*
 * Builds a card-style notice for a game that is either under maintenance or shut down, chosen by
 * the maintenance flag. The card holds an icon, a message, an optional customer-service link and a
 * button row. Sizes come from the screen rather than fixed dips, and the icon set switches on the
 * stored "skd_model" value. The exit button dismisses the dialog, finishes the hosting Activity
 * and, when a game login listener is set, calls its onAccountSwitch. For a shut-down notice with
 * theme type 0, a second button opens the web portal through PackageIdResolver; other themes show
 * a single wider exit button and a changed farewell text.
 */
package com.veldezo.zendanix.sdk.game.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DeviceInfo2;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.game.login.LoginManager;

/**
 * 游戏维护或停止运营时的弹窗
 */
public class MaintenanceDialog extends BaseDialog {

    /**
     * Card height in pixels, derived from dialogWidth in initView.
     */
    private int height;
    private int dialogWidth;
    private Button moreGamesButton;
    private Context context;
    /**
     * True for the maintenance notice and false for the shut-down notice; it picks the icon, the
     * text and the button layout.
     */
    private boolean maintenance;
    private Button exitButton;

    public MaintenanceDialog(Context context, boolean maintenance) {
        super(context);
        this.context = context;
        this.maintenance = maintenance;
    }



    /**
     * Delegates to the show callback held in the login parameters' onShowOnlineServiceCenter; it
     * is called from the clickable span built in initView.
     */
    private void openCustomerService(){
        LoginManager loginManager = LoginManager.getInstance(context);
        loginManager.getLoginParam(context).onShowOnlineServiceCenter.show();

    }

    @Override
    protected void initView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(0x00000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);
        // When the stored "sdk_is_landspace" flag is true, the screen height is used as the base
        // instead of the width; context must be an Activity or the cast throws.
        int screenWidth = LocalStorageMain.getInstance(getContext()).getBoolean("sdk_is_landspace", false) ? DeviceInfo2.getScreenHeight((Activity) context) : DeviceInfo2.getScreenWidth((Activity) context);
        // Width is 80% of that base, and height keeps a 79.5:83 ratio; for example, a base of 1080
        // px gives width 864 and height (int)(864/79.5*83) = 902.
        dialogWidth = (int)(screenWidth*0.8);
        height = (int) (dialogWidth /79.5*83);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, height));
        linearLayout2.setBackground(DrawableUtils.draw(getContext(), Color.WHITE, 10));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER);
        linearLayout.addView(linearLayout2);
        // A value of 1, which is also the default when the key is absent, selects the first icon
        // set; any other value selects the "2" variants.
        int model = LocalStorageMain.getInstance(context).getInt("skd_model", 1);
        LinearLayout hintLayout = new LinearLayout(getContext());
        // Height 0 with weight 1 lets the hint area take all the card height left after the button
        // row.
        LinearLayout.LayoutParams hintLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1);
        hintLayout.setOrientation(LinearLayout.VERTICAL);
        hintLayout.setGravity(Gravity.CENTER);
        linearLayout2.addView(hintLayout,hintLayoutParams);

        ImageView iconImageView = new ImageView(context);
        iconImageView.setBackground(DrawableUtils.getBitmapDrawable(maintenance?(model ==1?"game_maintain_icon.png":"game_maintain_icon2.png"):(model ==1?"login_prohibition_icon.png":"login_prohibition_icon2.png")));
        // Icon width is 24/106 of the card width, and its height follows a 96:94 ratio; for
        // example, a width of 864 gives 195 by 190 px.
        int iconWidth = (int) (dialogWidth/106.0*24);
        int iconHeight = (int) (iconWidth/96.0*94);
        hintLayout.addView(iconImageView, new LinearLayout.LayoutParams(iconWidth,iconHeight));

        TextView hintTextView = new TextView(getContext());
        hintTextView.setTextSize(12);
        hintTextView.setTextColor(0xFF333333);
        hintTextView.setText(maintenance?"为了给您提供更好的游戏体验\r\n我们正在对游戏进行维护":"当前游戏已停止运营\n暂别但快乐继续，前往官网查看更多游戏！");
        hintTextView.setLineSpacing(0, 1.2f);
        hintTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams hintTextViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        hintTextViewlayoutParams.setMargins(0,DrawableUtils.getDip(getContext(),20),0,DrawableUtils.getDip(getContext(),20));
        hintLayout.addView(hintTextView,hintTextViewlayoutParams);


        // The support link appears only when the login parameters' customerService equals "1" or
        // "3"; any other value, including null, leaves it out.
        if("1".equals(LoginManager.getInstance(context).getLoginParam(context).customerService)||"3".equals(LoginManager.getInstance(context).getLoginParam(context).customerService)) {
            final SpannableString customerServiceHint = new SpannableString("请联系客服");
            BitmapDrawable bitmapDrawable = (BitmapDrawable) DrawableUtils.getBitmapDrawable(model == 1 ? "zendanix_sdk_customer_service_icon.png" : "zendanix_sdk_customer_service_icon2.png");
            Bitmap bitmap = DrawableUtils.scaleBitmap(bitmapDrawable.getBitmap(), DrawableUtils.getDip(getContext(), 15), DrawableUtils.getDip(getContext(), 15));
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            // The image span covers only the first character and replaces it with the 15 dip icon,
            // while the click and color spans cover all five characters, so tapping the icon also
            // opens support.
            customerServiceHint.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan customerServiceSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openCustomerService();
                }
            };
            customerServiceHint.setSpan(customerServiceSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(SdkThemeColors.getTextColor());
            customerServiceHint.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView customerServiceTextView = new TextView(getContext());
            LinearLayout.LayoutParams customerServicelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            customerServiceTextView.setTextSize(12);
            customerServiceTextView.setTextColor(SdkThemeColors.getTextColor());
            customerServiceTextView.setText(customerServiceHint);
            // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
            // highlight hides the flash on tap.
            customerServiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
            customerServiceTextView.setHighlightColor(Color.TRANSPARENT);
            hintLayout.addView(customerServiceTextView, customerServicelayoutParams);
        }
        LinearLayout buttonLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayoutParams.setMargins(DrawableUtils.getDip(getContext(),24),0,DrawableUtils.getDip(getContext(),24),DrawableUtils.getDip(getContext(),20));
        linearLayout2.addView(buttonLayout,buttonLayoutParams);

        exitButton = new Button(context);
        exitButton.setBackground(DrawableUtils.draw(getContext(), 0xFFECECEC, 18));
        // Width 0 with weight 1 lets the exit button share the row with moreGamesButton when that
        // one is added; the other branches replace these params.
        LinearLayout.LayoutParams exitButtonLayoutParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(getContext(), 36), 1);
        exitButton.setLayoutParams(exitButtonLayoutParams);
        exitButton.setText("退出游戏");
        exitButton.setTextColor(0xFF333333);
        exitButton.setTextSize(12);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setPadding(0, 0, 0, 0);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before finishing the hosting Activity, then notifies the static
                // gameLoginListener only when one is set.
                dismiss();
                ((Activity)context).finish();

                LoginManager.getInstance(context);
                if (LoginManager.gameLoginListener == null){
                    return;
                }
                LoginManager.getInstance(context);
                LoginManager.gameLoginListener.onAccountSwitch();

            }
        });
        buttonLayout.addView(exitButton);
        if(maintenance){
            exitButton.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 18));
            exitButton.setTextColor(0xFFFFFFFF);
            // A lone button gets a fixed width of half the card and is centered by the row's
            // gravity, for example 432 px on an 864 px card.
            LinearLayout.LayoutParams exitButtonLayoutParams2 = new LinearLayout.LayoutParams(dialogWidth/2, DrawableUtils.getDip(getContext(), 36));
            exitButton.setLayoutParams(exitButtonLayoutParams2);
        }else {
            // Only theme type 0 offers the portal button; the two buttons then split the row
            // equally with a 24 dip gap.
            if(SdkThemeColors.typeThemeColors == 0) {
                moreGamesButton = new Button(context);
                moreGamesButton.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 18));
                moreGamesButton.setText("更多游戏");
                moreGamesButton.setTextSize(12);
                moreGamesButton.setGravity(Gravity.CENTER);
                moreGamesButton.setPadding(0, 0, 0, 0);
                moreGamesButton.setTextColor(0xFFFFFFFF);
                moreGamesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageIdResolver.openUrlWithToken(context, "https://www.game-portal.example/");
                    }
                });
                LinearLayout.LayoutParams gameButtonLayoutParams = new LinearLayout.LayoutParams(0, DrawableUtils.getDip(getContext(), 36), 1);
                gameButtonLayoutParams.setMargins(DrawableUtils.getDip(context, 24), 0, 0, 0);
                buttonLayout.addView(moreGamesButton, gameButtonLayoutParams);
            }else {
                exitButton.setBackground(DrawableUtils.draw(getContext(), SdkThemeColors.getViewBgColor(), 18));
                exitButton.setTextColor(0xFFFFFFFF);
                LinearLayout.LayoutParams exitButtonLayoutParams2 = new LinearLayout.LayoutParams(dialogWidth/2, DrawableUtils.getDip(getContext(), 36));
                exitButton.setLayoutParams(exitButtonLayoutParams2);
                // Replaces the shut-down text set earlier with one that no longer points to the
                // website, matching the absent portal button.
                hintTextView.setText("当前游戏已停止运营\n暂别但快乐继续，期待与您再次相遇！");
            }
        }
    }

}
