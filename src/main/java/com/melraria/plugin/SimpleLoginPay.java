/*
 * Builds a test login screen and a test pay screen entirely in code. Sizes come from a layout
 * width equal to five sixths of the screen's shorter side, treated as a 600-unit design grid.
 * showLoginView shows an AlertDialog; its button saves the typed name in per-package
 * SharedPreferences and sends a JSON account to an IPlugCallBack. showPayView lists order fields
 * read-only in a SimpleDialog that is added straight to the WindowManager. The singleton's
 * mLayoutWidth, PREFERENCES_NAME and sAlertDialog are overwritten by each show call, so the latest
 * call's values apply. BottomLayout and the drawable helpers supply the dialog's button row and
 * its rounded backgrounds.
 */
package com.melraria.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: 简单的登录支付捆绑，方便创建接口
 */
public class SimpleLoginPay {
    /**
     * showLoginView replaces this with the prefix plus the package name before it reads or writes
     * any preferences, so the saved username is kept per application package.
     */
    public static String PREFERENCES_NAME = "SimpleLoginPay";
    /**
     * The pixel width that sizes are scaled against, as value * mLayoutWidth / 600; it is
     * recomputed at the start of each show call.
     */
    private int mLayoutWidth;
    private static SimpleLoginPay instance;
    /**
     * Created on the UI thread by showLoginView and dismissed by its login button; each call
     * replaces the previous dialog.
     */
    AlertDialog sAlertDialog;

    /**
     * Lazily creates one shared instance without locking, so first use is expected on a single
     * thread.
     */
    public static SimpleLoginPay getInstance() {
        if (null == instance) {
            instance = new SimpleLoginPay();
        }
        return instance;
    }

    /**
     * Receives the outcome of the login dialog; showLoginView always passes resultCode 0 and a
     * JSON string.
     */
    public interface IPlugCallBack {
        void onFinish(int resultCode, String response);
    }

    /**
     * Purpose:显示登录界面
     *
     * @param activity 上下文
     * @param callback 结果回调
     */
    public void showLoginView(Activity activity, final IPlugCallBack callback) {
        // Example: a 1080x1920 screen gives min(1080, 1920) * 5 / 6 = 900 px, so the 40-unit title
        // becomes 40 * 900 / 600 = 60 px.
        mLayoutWidth = getLayoutWidth(activity);
        PREFERENCES_NAME = "SimpleLoginPay" + activity.getPackageName();
        final Boolean isNew;
        final String username;
        // 读取用户名，如果有用户名，填入，
        {
            // Empty preferences mean a first run, so the placeholder becomes a hint. If a username
            // is stored it fills the field. If the file holds other keys but no username, the
            // placeholder is still shown as a hint.
            SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (preferences.getAll().isEmpty()) {
                isNew = true;
                username = "输入帐号";
            } else {
                String defValue = "输入帐号";
                Boolean noSave = true;
                try {
                    // If a non-String value is stored under username, the cast throws before
                    // defValue and noSave change, so the catch falls back to the hint.
                    Map<String, ?> str = preferences.getAll();
                    if (str.containsKey("username")) {
                        defValue = (String) str.get("username");
                        noSave = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isNew = noSave;
                username = defValue;
            }
        }

        final EditText text1 = new EditText(activity);
        // A hint leaves the field empty with gray placeholder text; setText prefills a real,
        // editable value.
        if (isNew) {
            text1.setHint(username);
        } else {
            text1.setText(username);
        }

        Button button = new Button(activity);
        button.setText("登录");
        button.setId(4);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> responeMap = new HashMap<String, String>();
                responeMap.put("username", text1.getText().toString());
                responeMap.put("is_qa", "1");
                // Only a non-empty name is saved, so an empty login keeps the previously stored
                // username for the next dialog.
                if (!"".equalsIgnoreCase(text1.getText().toString())) {
                    SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = preferences.edit();
                    editor1.putString("username", text1.getText().toString());
                    // apply writes to disk in the background, so the click handler does not wait
                    // on storage.
                    editor1.apply();
                }
                // sAlertDialog is set in the runOnUiThread block below; the button can only be
                // clicked after that dialog is shown, so the field is set by then.
                sAlertDialog.dismiss();

                // Both fields carry the typed name, so "tester" gives
                // {"nick_name":"tester","account":"tester"}; an empty name is still reported, with
                // empty values.
                JSONObject data = new JSONObject();
                String username = text1.getText().toString();
                try {
                    data.put("nick_name", username);
                    data.put("account", username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onFinish(0, data.toString());
            }
        });

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText("登陆页面");
        // Sizes are in raw pixels, not sp, so the text follows the layout width and not the user's
        // font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mLayoutWidth / 600);
        view.setLayoutParams(titleParams);
        view.setPadding(0, 15 * mLayoutWidth / 600, 0, 15 * mLayoutWidth / 600);

        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.addView(view);
        linearLayout1.addView(text1);
        linearLayout1.addView(button);

        // The views are built on the calling thread, but the dialog is created and shown on the UI
        // thread, which Android requires for windows.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sAlertDialog = new AlertDialog.Builder(activity)
                        .setView(linearLayout1)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // A cancel by back press or outside touch only closes the dialog; the
                            // callback is not called, so the caller gets no login result.
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        })
                        .create();
                sAlertDialog.show();
            }
        });

    }

    /**
     * Purpose：显示支付界面
     */
    public void showPayView(final Activity activity,
                            String amount, String orderId, String productId, String productName, String exttData) {
        // Recomputed so that the rows built by createItem match this activity's display.
        mLayoutWidth = getLayoutWidth(activity);

        LinearLayout linearLayout1 = new LinearLayout(activity);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        // Each row is built with enabled false, so the values can be read but not edited.
        linearLayout1.addView(createItem(activity, "订  单  号", orderId, false));
        linearLayout1.addView(createItem(activity, "金        额", amount, false));
        linearLayout1.addView(createItem(activity, "商  品  ID", productId, false));
        linearLayout1.addView(createItem(activity, "商  品  名", productName, false));
        linearLayout1.addView(createItem(activity, "透传参数", exttData, false));

        DialogInterface.OnClickListener defineListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };

        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };

        // Shown through WindowManager as a TYPE_APPLICATION window rather than an AlertDialog.
        // That window type needs the activity's window token, which the activity context provides.
        // Neither button reports a pay result to IPlugCallBack or MelraRia.
        SimpleDialog.show(activity, "支付", linearLayout1, defineListener, cancelListener);
    }

    /**
     * Purpose：创建选项
     */
    private ItemLayout createItem(Context context, String name, String defValue, boolean enabled) {
        // The label column takes 150 of the 600 units, a quarter of the layout width; the
        // MATCH_PARENT edit box fills the rest of the row.
        LinearLayout.LayoutParams nameLParams = new LinearLayout.LayoutParams(
                150 * mLayoutWidth / 600, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView nameView = new TextView(context);
        nameView.setText(name + ": ");
        nameView.setLayoutParams(nameLParams);
        nameView.setSingleLine();
        nameView.setGravity(Gravity.RIGHT);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);

        LinearLayout.LayoutParams editLParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText editText = new EditText(context);
        editText.setText(defValue);
        // A transparent background hides the edit underline, so the disabled values look like
        // plain text.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLayoutParams(editLParams);
        editText.setEnabled(enabled);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);

        // 创建布局
        ItemLayout itemLayout = new ItemLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.addView(nameView);
        itemLayout.addEditView(editText);

        return itemLayout;
    }

    /**
     * 附属布局
     */
    private class ItemLayout extends LinearLayout {
        /**
         * Stored by addEditView so a row's value box can be retrieved with getEditView.
         */
        private EditText mEdit;

        public ItemLayout(Context context) {
            super(context);
        }

        /**
         * Purpose：添加EditText控件
         */
        public void addEditView(EditText editText) {
            mEdit = editText;
            addView(editText);
        }

        /**
         * Purpose：获取编辑框
         */
        public EditText getEditView() {
            return mEdit;
        }
    }

    /**
     * Purpose:获取屏幕宽度
     */
    public static int getLayoutWidth(Context context) {
        // Using the shorter screen side keeps the width the same in portrait and landscape.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 720x1280 gives 720 * 5 / 6 = 600, so one grid unit equals one pixel.
        return Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
    }

    /**
     * Purpose:获取背景
     */
    public static Drawable getDrawable(Context context, String name) {
        try {
            // Loads an image from the app's assets by file name; a missing or unreadable file
            // returns null instead of throwing.
            InputStream is = context.getAssets().open(name);
            return Drawable.createFromResourceStream(context.getResources(), null, is, name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Purpose:获取背景
     */
    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Integer division: with a layout width of 900 the radius is 8 * 900 / 600 = 12 px.
        gradientDrawable.setCornerRadius(8 * getLayoutWidth(context) / 600);
        return gradientDrawable;
    }

    public static StateListDrawable getSelector(Context context, int addIndex) {
        StateListDrawable selector = new StateListDrawable();
        // A pressed state shows gray; the empty state set matches any state, so every other state
        // shows white.
        selector.addState(new int[]{android.R.attr.state_pressed}, getDrawableExt(context, Color.GRAY, addIndex));
        selector.addState(new int[]{}, getDrawableExt(context, Color.WHITE, addIndex));
        selector.addState(new int[]{android.R.attr.state_enabled}, getDrawableExt(context, Color.WHITE, addIndex));
        return selector;
    }

    /**
     * Purpose:获取背景
     */
    public static GradientDrawable getDrawableExt(Context context, int color, int rType) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int rSize = 8 * getLayoutWidth(context) / 600;
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so by default only the bottom corners are rounded.
        float[] radiuss = new float[]{0, 0, 0, 0, rSize, rSize, rSize, rSize};

        // rType 1 squares the bottom-right corner and 2 the bottom-left; 0 rounds all four. Any
        // other value keeps only the two bottom corners rounded.
        if (1 == rType) {
            // 右下角为0
            radiuss[4] = 0;
            radiuss[5] = 0;
        } else if (2 == rType) {
            // 左下角为0
            radiuss[6] = 0;
            radiuss[7] = 0;
        } else if (0 == rType) {
            // 四角均为圆角
            radiuss[0] = rSize;
            radiuss[1] = rSize;
            radiuss[2] = rSize;
            radiuss[3] = rSize;
        }

        gradientDrawable.setCornerRadii(radiuss);
        return gradientDrawable;
    }

    // 界面底部的功能按钮
    public static class BottomLayout extends LinearLayout {
        private int mLayoutWidth;
        private Button mLeftButton;
        private Button mRightButton;

        /**
         * Unlike the one-argument constructor, this one keeps LinearLayout's default horizontal
         * orientation, so the divider from createH and the button row sit side by side.
         */
        public BottomLayout(Context context, int scrollViewHeight) {
            super(context);
            init(context);
        }

        public BottomLayout(Context context) {
            super(context);
            // Vertical orientation places the horizontal divider from createH above the button
            // row.
            this.setOrientation(VERTICAL);
            init(context);
        }

        /**
         * Purpose:初始化参数
         *
         * @param context 上下文
         */
        private void init(Context context) {
            mLayoutWidth = getLayoutWidth(context);
            // 按钮行
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The height goes on this layout's own params, not the inner row: 90 of 600 units, for
            // example 135 px at a width of 900.
            layoutParams.height = 90 * mLayoutWidth / 600;
            setLayoutParams(layoutParams);

            // Selector 1 keeps the left button's bottom-left corner rounded and selector 2 keeps
            // the right button's bottom-right corner, matching the card's rounded bottom edge.
            mLeftButton = createButton(context, getSelector(context, 1), 0);
            mRightButton = createButton(context, getSelector(context, 2), 0);

            // A 1-px gray vertical line that separates the two buttons.
            TextView argv = createLine(context);
            layout.addView(mLeftButton);
            layout.addView(argv);
            layout.addView(mRightButton);

            addView(createH(context));
            addView(layout);
        }

        /**
         * Purpose: 创建按钮
         *
         * @param context    上下文
         * @param background 背景
         * @return 返回按钮
         */
        private Button createButton(Context context, Drawable background, int visible) {
            Button button = new Button(context);
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * mLayoutWidth / 600);
            button.setBackgroundDrawable(background);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 20 * mLayoutWidth / 600, 0, 20 * mLayoutWidth / 600);

            // Width 1 with weight 1 makes the two buttons split the space left after the 1-px
            // divider equally.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    1, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            button.setLayoutParams(layoutParams);

            return button;
        }

        /**
         * Purpose:设置左按钮文字
         */
        public void setLeftText(String text) {
            mLeftButton.setText(text);
        }

        /**
         * Purpose:设置右按钮文字
         */
        public void setRightText(String text) {
            mRightButton.setText(text);
        }

        /**
         * Purpose:左按钮的回调函数
         */
        public void setLeftButtonListener(View.OnClickListener listener) {
            mLeftButton.setOnClickListener(listener);
        }

        /**
         * Purpose:右按钮的回调函数
         */
        public void setRightButtonListener(View.OnClickListener listener) {
            mRightButton.setOnClickListener(listener);
        }

        /**
         * Purpose:设置是否显示
         *
         * @param showLeft  左边是否显示
         * @param showRight 右边是否显示
         */
        public void setVisible(boolean showLeft, boolean showRight) {
            // GONE removes a button from layout, so the weighted button that stays visible takes
            // the whole row.
            mLeftButton.setVisibility(showLeft ? VISIBLE : GONE);
            mRightButton.setVisibility(showRight ? VISIBLE : GONE);
        }

        /**
         * Purpose:竖线
         */
        private TextView createLine(Context context) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.GRAY);
            textView.setLayoutParams(layoutParams);

            return textView;
        }

        /**
         * Purpose:横线
         */
        private TextView createH(Context context) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.GRAY);
            textView.setLayoutParams(layoutParams);

            return textView;
        }
    }

    // 对话框,整体界面
    private static class SimpleDialog extends ScrollView {
        /**
         * Set in createLinearLayout before the title and card are sized; createTextView and
         * createTitleView read it.
         */
        private int mLayoutWidth;
        /**
         * Assigned by show after construction; the button listeners read it only on click, when it
         * is already set.
         */
        private WindowManager mWindow;
        // 确定回调
        public DialogInterface.OnClickListener mDefineListener;
        // Purpose：取消的回调
        public DialogInterface.OnCancelListener mCancelListener;

        /**
         * 窗口显示
         */
        public static void show(Context context, String title,
                                View view, DialogInterface.OnClickListener define, DialogInterface.OnCancelListener cancel) {
            WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // bt 1 attaches the cancel handler. The listeners and window manager are assigned
            // before addView, so any click finds them set.
            SimpleDialog dialog = new SimpleDialog(context, title, view, 1);
            dialog.mDefineListener = define;
            dialog.mCancelListener = cancel;
            dialog.mWindow = windows;
            // The view becomes a window of its own and stays on screen until a button removes it.
            windows.addView(dialog, dialog.getParams());
        }

        /**
         * bt chooses the buttons: 1 wires the cancel button and 2 hides it. Any other value leaves
         * cancel visible but without a handler, while confirm is always wired.
         */
        public SimpleDialog(Context context, String title, View view, int bt) {
            super(context);
            addView(createLinearLayout(context, title, view, bt));
        }

        /**
         * Purpose: 获取布局参数
         */
        private WindowManager.LayoutParams getParams() {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // TYPE_APPLICATION places the window above the activity; TRANSLUCENT keeps the area
            // outside the card's rounded corners see-through.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            wmParams.format = PixelFormat.TRANSLUCENT;
            wmParams.gravity = Gravity.CENTER;

            return wmParams;
        }

        /**
         * Purpose:创建总布局（以父布局为ScrollView来进行滚动）
         *
         * @param context 上下文
         * @param title   标题
         * @param tip     提示框
         * @param bt      分支
         */
        private View createLinearLayout(Context context, String title, String tip, int bt) {
            // An overload that wraps a plain tip string in a styled TextView before building the
            // full layout.
            TextView tipView = createTextView(context, tip);
            return createLinearLayout(context, title, tipView, bt);
        }

        private View createLinearLayout(Context context, String title, View center, int bt) {
            // Has to be set before createTitleView and createParentLayout, which scale their sizes
            // from it.
            mLayoutWidth = getLayoutWidth(context);
            // 创建头部标题
            TextView titleView = createTitleView(context, title);
            // 创建底部选项
            BottomLayout defaultBottom = new BottomLayout(context);
            defaultBottom.setRightText("确认");
            defaultBottom.setLeftText("取消");
            if ((2 == bt)) {
                defaultBottom.setVisible(false, true);
            }
            if (1 == bt) {
                final SimpleDialog mDialog = this;
                defaultBottom.setLeftButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getParent is non-null only while the view is attached as a window, so a
                        // second tap does not remove an already removed view.
                        if (mDialog.getParent() != null) {
                            mWindow.removeView(mDialog);
                        }
                        if (mDialog.mCancelListener != null) {
                            // No Dialog object exists here, so the cancel listener receives null
                            // as its DialogInterface.
                            mDialog.mCancelListener.onCancel(null);
                        }
                    }
                });
            }
            final SimpleDialog mDialog = this;
            defaultBottom.setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog.getParent() != null) {
                        mWindow.removeView(mDialog);
                    }
                    if (mDialog.mDefineListener != null) {
                        // The confirm listener is called with which = 1 and a null
                        // DialogInterface.
                        mDialog.mDefineListener.onClick(null, 1);
                    }
                }
            });

            // 创建父布局
            LinearLayout linearLayout = createParentLayout(context);
            // From top to bottom: title, caller's content, button row.
            linearLayout.addView(titleView);
            linearLayout.addView(center);
            linearLayout.addView(defaultBottom);

            return linearLayout;
        }

        /**
         * Purpose:创建Textz提示框
         *
         * @param context 上下文
         * @return 返回提示
         */
        private TextView createTextView(Context context, String tip) {
            FrameLayout.LayoutParams textViewLParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tipView = new TextView(context);
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextColor(Color.GRAY);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
            tipView.setLayoutParams(textViewLParams);
            tipView.setPadding(0, 0, 0, 30 * mLayoutWidth / 600);
            tipView.setText(tip);

            return tipView;
        }

        /**
         * Purpose: 创建标题
         *
         * @param context 上下文
         * @param title   标题
         * @return 返回文本框
         */
        private TextView createTitleView(Context context, String title) {
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.GRAY);
            view.setText(title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * mLayoutWidth / 600);
            view.setLayoutParams(titleParams);
            view.setPadding(0, 15 * mLayoutWidth / 600, 0, 15 * mLayoutWidth / 600);

            return view;
        }

        /**
         * Purpose:创建父布局
         *
         * @param context 上下文
         */
        private LinearLayout createParentLayout(Context context) {
            // 创建背景
            LinearLayout parentLayout = new LinearLayout(context);
            // A white rounded rectangle whose radius is 8 of the 600 units.
            parentLayout.setBackgroundDrawable(SimpleLoginPay.getDrawable(context, Color.WHITE));
            // 设置总布局
            parentLayout.setOrientation(LinearLayout.VERTICAL);
            // Fixes the card width at mLayoutWidth, for example 900 px on a screen 1080 px wide.
            FrameLayout.LayoutParams parentLParams = new FrameLayout.LayoutParams(mLayoutWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            parentLParams.gravity = Gravity.CENTER;
            parentLayout.setLayoutParams(parentLParams);

            return parentLayout;
        }

    }


}
