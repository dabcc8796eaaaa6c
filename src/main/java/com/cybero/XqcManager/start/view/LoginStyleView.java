/*
 * Shows a two-field form with an icon per field, a right-side link text and a submit button,
 * switched between SMS login, password login, password reset and reset-code layouts by the style
 * setters. Each style sets hints, icon, input types and length caps through setUiNames and the two
 * limit helpers. Button clicks, link clicks and the Go key on the second field all go to one
 * LoginStyleClickListener. Setters and getters need an instance whose views are already bound,
 * such as one from LoginStyleView_.build, since the fields are otherwise null.
 */
package com.cybero.XqcManager.start.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cybero.XqcManager.R;
import com.cybero.XqcManager.personCenter.view.CountTimerTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_login_style)
public class LoginStyleView extends LinearLayout {
    @ViewById
    protected ImageView iv_first_left;
    @ViewById
    protected EditText et_first;
    @ViewById
    protected EditText et_second;
    @ViewById
    protected TextView tv_cecond_right;
    @ViewById
    protected TextView bt_commit;
    @ViewById
    protected ImageView iv_second_left;
    public LoginStyleView(Context context) {
        super(context);
    }

    public LoginStyleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginStyleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Optional receiver of events; every call site checks it for null, so events are dropped until
     * it is set.
     */
    private LoginStyleClickListener loginStyleClickListener;
    public void setLoginStyleClickListener(LoginStyleClickListener loginStyleClickListener){
        this.loginStyleClickListener=loginStyleClickListener;
    }
    /**
     * onSubmit fires from the button and from the Go key; onSecondClick fires from the link text,
     * which reads "get code" or "forgot password" depending on style.
     */
    public interface LoginStyleClickListener{
        void onSubmit();
        void onSecondClick();
    }

    public void setFirstText(String first){
        et_first.setText(first);
    }

    @AfterViews
    protected void init(){
        et_second.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_GO){
                    if(loginStyleClickListener!=null){
                        loginStyleClickListener.onSubmit();
                    }
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // proceeds after onSubmit.
                return false;
            }
        });
    }
    private void setUiNames(String firstHint,String secondHint,int secondIcon,String secondRightText,String bottomTextStr){
        et_first.setHint(firstHint);
        et_second.setHint(secondHint);
        iv_second_left.setImageResource(secondIcon);
        // An empty link text hides the link, but the else branch only sets text and never makes it
        // visible again.
        if(TextUtils.isEmpty(secondRightText)){
            tv_cecond_right.setVisibility(GONE);
        }else{
            tv_cecond_right.setText(secondRightText);
        }
        bt_commit.setText(bottomTextStr);
    }

    public void setMsgLoginStyle(){
        setUiNames("请输入手机号","请输入验证码", R.mipmap.login_code_icon,"获取验证码","登录");
        // Number-only keyboards plus filters cap the phone at 11 and the code at 6, the exact
        // lengths CheckInputUtil requires.
        et_first.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_second.setInputType(InputType.TYPE_CLASS_NUMBER);
        setPhoneLimit(11);
        setPwdLimit(6);
    }

    private void setPhoneLimit(int limit){
        // setFilters replaces the whole filter array, so each style call discards the previous cap
        // instead of stacking.
        et_first.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }
    private void setPwdLimit(int limit){
        et_second.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    public void setPwdLoginStyle(){
        setUiNames("请输入手机号","请输入密码",R.mipmap.login_psword_icon,"忘记密码","登录");
        et_first.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setPhoneLimit(11);
        setPwdLimit(12);
    }

    public void setRestPwdStyle(){
        setUiNames("请输入6-12位英文字母或数字密码","请再次输入密码",R.mipmap.login_psword_icon,"","完成");
        iv_first_left.setImageResource(R.mipmap.login_psword_icon);
        et_first.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_second.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Here the first field holds the new password, so the helper named for phones caps it at
        // 12 like the confirmation field.
        setPhoneLimit(12);
        setPwdLimit(12);
    }
    public void setResetMsgStyle(){
        setUiNames("请输入手机号","请输入验证码", R.mipmap.login_code_icon,"获取验证码","下一步");
        et_first.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_second.setInputType(InputType.TYPE_CLASS_NUMBER);
        setPhoneLimit(11);
        setPwdLimit(6);
    }
    @Click({R.id.bt_commit,R.id.tv_cecond_right})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_cecond_right:
                if(loginStyleClickListener!=null){
                    loginStyleClickListener.onSecondClick();
                }
                break;
            case R.id.bt_commit:
                if(loginStyleClickListener!=null){
                    loginStyleClickListener.onSubmit();
                }
                break;
        }
    }

    public void startTextCount() {
        // Hands the link text to a new CountTimerTextView on every call.
        new CountTimerTextView(tv_cecond_right).startCount();
    }

    public String getFirstText() {
        // Both getters trim surrounding spaces, so they never count toward the length checks.
        return et_first.getText().toString().trim();
    }

    public String getSecondText() {
        return et_second.getText().toString().trim();
    }

    private boolean checkNetwork(Context context) {
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //去进行判断网络是否连接
        if (networkInfo != null) {
            flag = networkInfo.isConnected();
        }
        return flag;
    }
    /**
     * Both focus modes are disabled so the first field can no longer be edited or focused.
     */
    public void setEtfirstUnable(){
        et_first.setFocusable(false);
        et_first.setFocusableInTouchMode(false);
    }
}
