package com.veldezo.zendanix.sdk.game.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;

/**
 * 闪屏页的用户协议与隐私政策弹窗（内容由 /v3/init/policy 下发）：同意 / 拒绝
 */
public class PrivacyDialog extends BaseDialog {

    private static PrivacyDialog instance;
    private Activity activity;
    private boolean landscape;
    private String title;
    private String content;
    private String[] linkTexts;
    private String[] linkUrls;
    private AgreementListener listener;

    private PrivacyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static PrivacyDialog getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PrivacyDialog.class) {
                if (instance == null) {
                    instance = new PrivacyDialog(activity);
                }
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = null;
    }

    public void setData(Activity activity, boolean landscape, String title, String content, String agreementText, String agreementUrl,
                        String policyText, String policyUrl, String thirdPartyText, String thirdPartyUrl, AgreementListener listener) {
        this.activity = activity;
        this.landscape = landscape;
        this.title = title;
        this.content = content;
        this.linkTexts = new String[]{agreementText, policyText, thirdPartyText};
        this.linkUrls = new String[]{agreementUrl, policyUrl, thirdPartyUrl};
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        // 必须选择同意或拒绝
    }

    @Override
    protected void initView() {
        int width = DrawableUtils.getDip(activity, landscape ? 400 : 300);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackground(DrawableUtils.draw(activity, Color.WHITE, 10));
        root.setPadding(DrawableUtils.getDip(activity, 20), DrawableUtils.getDip(activity, 10),
                DrawableUtils.getDip(activity, 20), DrawableUtils.getDip(activity, 12));
        setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        titleView.setTextSize(18f);
        titleView.setTextColor(SdkThemeColors.getTextColor());
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 44)));

        ScrollView scrollView = new ScrollView(activity);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        contentView.setTextSize(14);
        contentView.setTextColor(0xff333333);
        scrollView.addView(contentView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, landscape ? 120 : 200)));

        for (int i = 0; i < linkTexts.length; i++) {
            final String url = linkUrls[i];
            TextView link = new TextView(activity);
            link.setText("《" + linkTexts[i] + "》");
            link.setTextColor(SdkThemeColors.getViewBgColor());
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            root.addView(link);
        }

        Button agree = new Button(activity);
        agree.setText("同意");
        agree.setTextColor(Color.WHITE);
        agree.setBackground(DrawableUtils.draw(activity, SdkThemeColors.getViewBgColor(), 20));
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 40));
        agreeParams.topMargin = DrawableUtils.getDip(activity, 10);
        root.addView(agree, agreeParams);

        Button refuse = new Button(activity);
        refuse.setText("不同意");
        refuse.setTextColor(SdkThemeColors.getTextColor());
        refuse.setBackground(DrawableUtils.draw(activity, Color.WHITE, 20, SdkThemeColors.getViewBgColor(), 1.0f));
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        });
        LinearLayout.LayoutParams refuseParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DrawableUtils.getDip(activity, 40));
        refuseParams.topMargin = DrawableUtils.getDip(activity, 10);
        root.addView(refuse, refuseParams);
    }
}
