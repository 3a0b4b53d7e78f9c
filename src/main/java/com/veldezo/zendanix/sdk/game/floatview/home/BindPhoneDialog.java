/*
 * Shows a full-screen form that binds a phone number to the logged-in account. The user types a
 * number, asks for an SMS code from the keyboard action or the SMS field's button, then sends that
 * code with the confirm button. Each code request passes through requestSmsCode, which guards and
 * throttles it, and then sendSmsCode, which may loop through an image captcha dialog until the
 * server gives another answer. A successful bind saves a masked copy of the number in the stored
 * user info, closes the dialog and notifies the optional listener. The phoneNumber field is shared
 * by all these steps, and each step overwrites it.
 */
package com.veldezo.zendanix.sdk.game.floatview.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.base.bean.UserInfo;
import com.veldezo.zendanix.sdk.base.cmd.BaseRequestCommand;
import com.veldezo.zendanix.sdk.base.cmd.CmdSmsResult;
import com.veldezo.zendanix.sdk.base.cmd.CommonParams;
import com.veldezo.zendanix.sdk.base.dialog.FullDialog;
import com.veldezo.zendanix.sdk.base.http.LoadCallback;
import com.veldezo.zendanix.sdk.base.share.LocalStorageMain;
import com.veldezo.zendanix.sdk.base.share.SdkThemeColors;
import com.veldezo.zendanix.sdk.base.share.UserInfoManager;
import com.veldezo.zendanix.sdk.base.util.CommonUtils;
import com.veldezo.zendanix.sdk.base.util.DrawableUtils;
import com.veldezo.zendanix.sdk.base.util.PackageIdResolver;
import com.veldezo.zendanix.sdk.base.util.ToastUtils;
import com.veldezo.zendanix.sdk.base.view.DialogTitleView;
import com.veldezo.zendanix.sdk.base.view.ImageVerifyCodeDialog;
import com.veldezo.zendanix.sdk.base.view.PhoneInputView;
import com.veldezo.zendanix.sdk.base.view.SMSInputView;
import com.veldezo.zendanix.sdk.game.login.cmd.CmdBindingPhone;

/*
 * 绑定手机
 * */
public class BindPhoneDialog extends FullDialog implements OnClickListener{

    private LinearLayout contentLayout;
    private TextView accountText;
    private Context context;

    private PhoneInputView phoneInput;
    private SMSInputView smsInput;
    private Button confirmButton;
    /**
     * Height in pixels shared by the phone row, the SMS row and the confirm button, and also
     * passed to DrawableUtils.draw for their backgrounds; initView sets it from local storage.
     */
    private int inputHeight;
    /**
     * Last number read from phoneInput. requestSmsCode and submitBind refresh it, each captcha
     * dialog is built with it, and a successful bind replaces it with its masked form.
     */
    private String phoneNumber;
    /**
     * Time in milliseconds of the last SMS request that passed validation; because it starts at 0,
     * the first request always gets past the 3-second throttle.
     */
    private long lastTime=0;
    private Dialog dialog;
    /**
     * Builds the dialog with no bind-success listener; the success path checks for null before
     * calling it.
     */
    public BindPhoneDialog(Context context){
    	this(context,null);
    }
    private OnBindSuccessListener listener;
    
    public BindPhoneDialog(Context context,OnBindSuccessListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read before any row is built, because initInputViews uses it for every row height; 0 is
        // passed as the fallback value.
        inputHeight = LocalStorageMain.getInstance(context).getInt("input_view_height",0);
        contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // content is the container inherited from the base class; the title, the account line and
        // the input rows stack vertically inside contentLayout.
        content.addView(contentLayout, contentLayoutParams);

        DialogTitleView dialogTitle = new DialogTitleView(context, "绑定手机", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the title only dismisses and does not call the listener.
                dismiss();
            }
        });
        LinearLayout.LayoutParams dialogTitleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.dipToPx(context, 50));
        dialogTitleParams.setMargins(0, 0, 0, DrawableUtils.dipToPx(context, 30));
        contentLayout.addView(dialogTitle, dialogTitleParams);

        accountText = new TextView(context);
        // The account name is read once when the view is built, so later changes to the stored
        // user info do not show here.
        accountText.setText("当前账号:"+ UserInfoManager.getUserInfo(context).getLoginAccount());
        accountText.setTextSize(18);
        accountText.setTextColor(Color.DKGRAY);
        LinearLayout.LayoutParams accountTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountTextParams.setMargins(0, 0, 0, DrawableUtils.dipToPx(context, 26));
        contentLayout.addView(accountText, accountTextParams);

        initInputViews();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Turns on hardware acceleration for this dialog's window after the base window setup has
        // run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    private void initInputViews() {
        phoneInput = new PhoneInputView(context, DrawableUtils.draw(context, Color.argb(255, 240, 240, 240), inputHeight));
        phoneInput.setTextSize(12);
        phoneInput.setOnEditTextActionListener(new PhoneInputView.OnEditTextActionListener() {
            @Override
            public void onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action on the phone field asks for a code and, once sending
                // succeeds, moves focus to the SMS field.
                requestSmsCode(true);
            }
        });
        LinearLayout.LayoutParams phoneInputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
        phoneInputParams.setMargins(DrawableUtils.dipToPx(context, 40), 0, DrawableUtils.dipToPx(context, 40), 0);
        contentLayout.addView(phoneInput, phoneInputParams);

        smsInput = new SMSInputView(context, DrawableUtils.draw(context, Color.argb(255, 240, 240, 240), inputHeight), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS field's own button asks for a code without moving focus.
                requestSmsCode(false);
            }
        });
        smsInput.setTextSize(12);

        LinearLayout.LayoutParams smsInputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
        smsInputParams.setMargins(DrawableUtils.dipToPx(context, 40), DrawableUtils.dipToPx(context, 17), DrawableUtils.dipToPx(context, 40), DrawableUtils.dipToPx(context, 30));
        contentLayout.addView(smsInput, smsInputParams);


        confirmButton = new Button(context);
        confirmButton.setText("确认");
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(14);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackground(DrawableUtils.draw(context, SdkThemeColors.getViewBgColor(), inputHeight));
        // Clicks go to this class's onClick, which reacts only to this button.
        confirmButton.setOnClickListener(this);
        confirmButton.setPadding(0,0,0,0);

        LinearLayout.LayoutParams confirmButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
        confirmButtonParams.setMargins(DrawableUtils.dipToPx(context, 40), 0, DrawableUtils.dipToPx(context, 40), 0);
        contentLayout.addView(confirmButton, confirmButtonParams);

    }

    /**
     * Guards each SMS request. It does nothing while the SMS field is counting down, shows a toast
     * for a number that fails CommonUtils.isMobileNO, and silently drops calls made within 3000 ms
     * of the last accepted one. For example, with lastTime at 10000, a call at 12500 returns and a
     * call at 13000 goes ahead. The first send carries an empty captcha code.
     */
    private void requestSmsCode(final boolean focus){
        if(smsInput.isCountDown()){
            return;
        }
        this.phoneNumber = phoneInput.getPhone();
        if(!CommonUtils.isMobileNO(phoneNumber)){
            ToastUtils.toast(getContext(), "请输入正确的手机号");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastTime < 3000){
            return;
        }
        // Stamped before the network call, so a request that later fails still starts the 3-second
        // window.
        lastTime = currentTime;
        sendSmsCode("",focus);
    }

    /**
     * Sends an SMS code request with the account, core user and session from UserInfoManager and
     * the current phoneNumber. verifyCode is empty on the first try and holds the user's image
     * captcha answer on retries. The callback chooses between three outcomes based on the result
     * fields.
     */
    private void sendSmsCode(final String verifyCode, final boolean focus){
        LoadCallback<CmdSmsResult.Results> loadCallback = new LoadCallback<CmdSmsResult.Results>() {
            @Override
            public void onFailure(int code, String message, String url) {
                ToastUtils.toast(context, message);
            }

            @Override
            public void onSuccess(CmdSmsResult.Results result, String url) {
                handleResult(result, url);
            }

            public void handleResult(CmdSmsResult.Results result, String url){
                // A code of "0" means the SMS was sent: the server message is shown, the SMS field
                // gets focus if asked, and the countdown starts that later blocks requestSmsCode.
                if("0".equals(result.code)){
                    ToastUtils.toast(getContext(), result.message);
                    if(focus&&smsInput.getEtSMS()!=null){
                        smsInput.getEtSMS().requestFocus();
                    }
                    smsInput.startCountDown();
                }else if(result.data!=null&&"0".equals(result.data.service)){
                    if(TextUtils.isEmpty(verifyCode)){
                        ToastUtils.toast(context, "请输入图片验证码");
                    }else{
                        ToastUtils.toast(context, "验证失败，请输入正确验证码");
                    }
                    // A new captcha dialog is built each time the server asks, using the number
                    // current at that moment.
                    final ImageVerifyCodeDialog verifyDialog = new ImageVerifyCodeDialog(context,phoneNumber,"0");
                    verifyDialog.setVerifyImageCodeListener(new ImageVerifyCodeDialog.VerifyImageCodeListener() {
                        @Override
                        public void notify(String tips) {
                            ToastUtils.toast(context, tips);
                        }

                        @Override
                        public void verify(String verifyCode) {
                            verifyDialog.dismiss();
                            // Retries at once with the entered answer, skipping requestSmsCode's
                            // countdown check and 3-second throttle; this loop repeats for as long
                            // as the server keeps asking for a captcha.
                            sendSmsCode(verifyCode,focus);
                        }
                    });
                    verifyDialog.show();
                }else{
                    // Any other outcome only shows the server message; no countdown starts, so the
                    // user can ask again once the throttle allows it.
                    ToastUtils.toast(context, result.message);
                }
            }
        };
        PackageIdResolver.requestSmsCode( context,
										0,
										0,
										UserInfoManager.getUserInfo(getContext()).getLoginAccount()
										,UserInfoManager.getUserInfo(getContext()).getCoreUser()
										,UserInfoManager.getUserInfo(getContext()).getSessionId()
										,phoneNumber
										,verifyCode
										,loadCallback
										,"");
    
    }
    
    @Override
    public void onClick(View v) {
        if(v==confirmButton){
            submitBind();
        }

    }

    /**
     * Reads the number and the SMS code and checks both locally before sending CmdBindingPhone
     * with the common request fields plus the session from UserInfoManager. A code that is empty
     * or only whitespace is rejected before any request is made.
     */
    private void submitBind(){
        this.phoneNumber = phoneInput.getPhone();
        String verifyCode = smsInput.getSMS();
        if(!CommonUtils.isMobileNO(phoneNumber)){
            ToastUtils.toast(getContext(), "请输入正确的手机号");
            return;
        }
        if(verifyCode.trim().equals("")){
            ToastUtils.toast(getContext(), "请输入验证码");
            return;
        }
        BaseRequestCommand<CmdBindingPhone.Params, CmdBindingPhone.Results> baseCommand = new CmdBindingPhone();

        CmdBindingPhone.Params params = new CmdBindingPhone.Params();
        // The common fields are copied first, so the core user, session, code and phone assigned
        // after the copy are the final values sent.
        CommonUtils.copyFields(CommonParams.create(getContext()), params);
        params.coreUser = UserInfoManager.getUserInfo(getContext()).getCoreUser();
        params.sessionId = UserInfoManager.getUserInfo(getContext()).getSessionId();
        params.verifyCode = verifyCode;
        params.phone = phoneNumber;
        baseCommand.setShowProgressView(true);
        baseCommand.setProgressTips("加载中...");
        LoadCallback<CmdBindingPhone.Results> loadCallback = new LoadCallback<CmdBindingPhone.Results>() {
            @Override
            public void onFailure(int code, String message, String url) {
                ToastUtils.toast(getContext(), message);
            }

            @Override
            public void onSuccess(CmdBindingPhone.Results results, String url) {
                handleResult(results, url);
            }

            public void handleResult(CmdBindingPhone.Results results, String url){
                if("0".equals(results.code)){
                    
                    // Masks the number before storing it: the characters at index 5 to 7 become
                    // "***", so 13812345678 becomes 13812***678. A number shorter than 8
                    // characters is stored as entered.
                    if(BindPhoneDialog.this.phoneNumber.length()>=8){
                    	StringBuilder builder = new StringBuilder(BindPhoneDialog.this.phoneNumber);
                    	BindPhoneDialog.this.phoneNumber = builder.replace(5,8,"***").toString();
                    }
                    // The stored user info gets the masked number, which UnbindPhoneDialog later
                    // shows as the bound phone.
                    UserInfo userInfo = UserInfoManager.getUserInfo(BindPhoneDialog.this.getContext());
                    userInfo.setMobile(BindPhoneDialog.this.phoneNumber);
                    UserInfoManager.setUserInfo(BindPhoneDialog.this.getContext(), userInfo);

                    ToastUtils.showCenterToast(context, "绑定成功");
                    // The dialog is dismissed before the listener runs, so the callback finds it
                    // already closed.
                    dismiss();
                    if(listener != null){
                    	listener.onBindSuccess();
                    }
                }else{
                    ToastUtils.toast(getContext(), results.message);
                }

            }
        };
        baseCommand.execute(context, params, loadCallback);

    }

    /**
     * Lifts the whole dialog 100 dp while the keyboard is shown and the dialog has focus, and
     * otherwise resets it to no offset; softInputHeight is not used.
     */
    @Override
    protected void softInputShow(int softInputHeight) {
        if(root!=null){
            root.setTranslationY(hasFocus ? -DrawableUtils.dipToPx(context,100) : 0);
        }
    }

    /**
     * Puts the dialog back in place whenever the keyboard hides.
     */
    @Override
    protected void softInputHide(int softInputHeight) {
        if(root!=null){
            root.setTranslationY(0);
        }
    }
    
    /*
     * 绑定成功回调接口
     * */
    public interface OnBindSuccessListener{
    	/*
    	 * 绑定成功时回调
    	 * */
    	public void onBindSuccess();
    }
}
