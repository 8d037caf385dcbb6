/*
 * Shows the saved user name and nickname and handles two actions, logging out and changing the
 * password. Logout calls the user service with the user name, or with the stored UUID when no name
 * is saved. Whether that call succeeds or fails, it clears the saved user info, opens
 * LoginActivity, posts a LogoutEvent and finishes. The password change runs in a full-screen popup
 * whose fields are checked, prefixed with the user name, MD5-hashed and upper-cased before
 * sending; result code "0" triggers the same sign-out sequence. Three flags track whether each
 * password field is masked, for its eye toggle.
 */
package com.fensarel.nwapp_ds.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseToolBarActivity;
import com.fensarel.nwapp_ds.bean.user.UserEntity;
import com.fensarel.nwapp_ds.bean.user.VisitLogEntity;
import com.fensarel.nwapp_ds.event.LogoutEvent;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RestResult;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.user.login.LoginActivity;
import com.fensarel.nwapp_ds.util.Base64Utils;
import com.fensarel.nwapp_ds.util.MD5Utils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.fensarel.nwapp_ds.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 用户信息详情页面
 */
public class UserDetailActivity extends BaseToolBarActivity {

    private Button btn_logout;

    private TextView tvNickName;
    private TextView tvUserName;

    private LinearLayout llResetPassword;
    private LinearLayout llRootView;

    public UserDetailActivity() {
        super(R.layout.user_activity_user_detail, R.string.title_activity_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only finds the views here; their text is filled in initData from SpUtil.
        super.initView(savedInstanceState);
        btn_logout = $(R.id.btn_logout);
        tvNickName = $(R.id.tv_nick_name);
        tvUserName = $(R.id.tv_username);
        llResetPassword = $(R.id.ll_rest_password);
        llRootView = $(R.id.ll_root_view);
    }

    @Override
    protected void initData() {
        super.initData();
        String userName = SpUtil.getUserName(this);
        String nickName = SpUtil.getNickname(this);
        tvNickName.setText(nickName);
        tvUserName.setText(userName);
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_logout.setOnClickListener(this);
        llResetPassword.setOnClickListener(this);
    }

    /**
     * For each of the three password fields, true means the field is masked, so the next tap on
     * its eye icon takes the reveal branch; all three are reset whenever a new popup is built.
     */
    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    private boolean isShowNewPsdAgain = true;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.ll_rest_password:
                // A new popup and new fields are inflated on every tap, so earlier input is not
                // kept, and the flags are reset so that the first tap on each eye icon reveals its
                // field.
                View inflate = View.inflate(this, R.layout.pop_reset_password, null);
                isShowOldPsd = true;
                isShowNewPsd = true;
                isShowNewPsdAgain = true;

                final EditText etOldPwd = inflate.findViewById(R.id.et_old_pwd);
                final EditText etNewPwd = inflate.findViewById(R.id.et_new_pwd);
                final EditText etNewPwdAgain = inflate.findViewById(R.id.et_new_pwd_again);
                Button btnConfirm = inflate.findViewById(R.id.btn_confirm);

                // The last argument makes the popup focusable so its EditTexts receive keyboard
                // input. With MATCH_PARENT on both sides and a partly transparent black
                // background, it covers the page, anchored at the centre of llRootView.
                final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#96000000")));
                popupWindow.showAtLocation(llRootView, Gravity.CENTER, 0, 0);

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldPwd = etOldPwd.getText().toString();
                        String newPwd = etNewPwd.getText().toString();
                        String newPwdAgain = etNewPwdAgain.getText().toString();
                        // Checks run in order: old, new, confirmation, then equality. The first
                        // failure shows its toast and returns, leaving the popup open for
                        // correction.
                        if (TextUtils.isEmpty(oldPwd)) {
                            ToastUtil.showToast("原密码不能为空!");
                            return;
                        }
                        if (TextUtils.isEmpty(newPwd)) {
                            ToastUtil.showToast("新密码不能为空!");
                            return;
                        }
                        if (TextUtils.isEmpty(newPwdAgain)) {
                            ToastUtil.showToast("请再次确认新密码!");
                            return;
                        }

                        if (!TextUtils.equals(newPwd, newPwdAgain)) {
                            ToastUtil.showToast("两次新密码不一致!");
                            return;
                        }
                        // Each password is prefixed with the saved user name before MD5 hashing
                        // and upper-casing, so the same password gives different hashes for
                        // different users. For example, user alice with old password 123 hashes
                        // the string alice123; the user name is also sent as its own argument.
                        String userName = SpUtil.getUserName(UserDetailActivity.this);
                        String oldPsd = userName + oldPwd;
                        String md5_oldPsd = MD5Utils.stringToMD5(oldPsd).toUpperCase();

                        String newPsd = userName + newPwd;
                        String md5_newPsd = MD5Utils.stringToMD5(newPsd).toUpperCase();

                        Base64Utils.getBase64(oldPwd);
                        Base64Utils.getBase64(newPwd);

                        Services.getUserService().changePassword(userName, md5_oldPsd, md5_newPsd).enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
                            @Override
                            protected void onSuccess(RestResult<UserEntity> result) {
                                // A null body is ignored without any message, and the popup stays
                                // open.
                                if (result == null) {
                                    return;
                                }
                                // Only result code "0" counts as changed: saved user info is
                                // cleared, login is opened, and the LogoutEvent also closes
                                // UserCenterActivity before this popup and page close. Every other
                                // code is reported as a wrong old password.
                                if ("0".equals(result.getResultCode())) {
                                    //成功
                                    ToastUtil.showToast("密码修改成功,请重新登录!");
                                    SpUtil.clearUserInfo(UserDetailActivity.this);
                                    UserDetailActivity.this.startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                                    EventBus.getDefault().post(new LogoutEvent("重置密码"));
                                    popupWindow.dismiss();
                                    finish();
                                } else {
                                    //失败
                                    ToastUtil.showToast("原密码错误!");
                                }
                            }

                            @Override
                            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                                // A failed request leaves the popup open and the saved user info
                                // untouched.
                                super.onFail(call, t);
                                ToastUtil.showToast("密码修改失败!");
                            }
                        });
                    }
                });

                View ivCancel = inflate.findViewById(R.id.iv_cancel);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                final ImageView ivEyeOld = inflate.findViewById(R.id.iv_eye_old);
                ivEyeOld.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revealing sets the visible-password variation, and hiding restores text
                        // class plus password variation. In both branches the cursor is put back
                        // at the end of the text after the input type changes.
                        if (isShowOldPsd) {
                            ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etOldPwd.setSelection(etOldPwd.getText().length());
                            isShowOldPsd = false;

                        } else {
                            isShowOldPsd = true;
                            ivEyeOld.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etOldPwd.setSelection(etOldPwd.getText().length());
                        }
                    }
                });

                final ImageView ivEyeNew = inflate.findViewById(R.id.iv_eye_new);
                ivEyeNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle as the old-password eye, applied to the new-password field
                        // and isShowNewPsd.
                        if (isShowNewPsd) {
                            ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwd.setSelection(etNewPwd.getText().length());
                            isShowNewPsd = false;
                        } else {
                            isShowNewPsd = true;
                            ivEyeNew.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwd.setSelection(etNewPwd.getText().length());
                        }
                    }
                });

                final ImageView ivEyeNewAgain = inflate.findViewById(R.id.iv_eye_new_again);
                ivEyeNewAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same toggle again, for the confirmation field and isShowNewPsdAgain.
                        if (isShowNewPsdAgain) {
                            ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_open));
                            etNewPwdAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                            isShowNewPsdAgain = false;
                        } else {
                            isShowNewPsdAgain = true;
                            ivEyeNewAgain.setImageDrawable(getResources().getDrawable(R.mipmap.ic_eye_close));
                            etNewPwdAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            etNewPwdAgain.setSelection(etNewPwdAgain.getText().length());
                        }
                    }
                });
                break;
        }
    }

    public void logout() {
        String userName = SpUtil.getUserName(this);
        String myUuid = SpUtil.getMyUuid(this);
        // 无用户名时传UUID,有用户名则传用户名
        Call<RestResult<VisitLogEntity>> logout = null;
        // Exactly one identifier is sent: the user name when one is saved, otherwise the device
        // UUID with a null name.
        if (TextUtils.isEmpty(userName)) {
            logout = Services.getUserService().logout(null, myUuid);
        } else {
            logout = Services.getUserService().logout(userName, null);
        }
        // 调注销接口
        Call<RestResult<VisitLogEntity>> finalLogout = logout;
        finalLogout.enqueue(new DefaultCallBack<RestResult<VisitLogEntity>>() {
            @Override
            protected void onSuccess(RestResult<VisitLogEntity> result) {
                // The local sign-out runs in both callbacks, so this device is signed out even
                // when the server call fails. The LogoutEvent also closes UserCenterActivity,
                // which subscribes to it.
                SpUtil.clearUserInfo(UserDetailActivity.this);
                UserDetailActivity.this.startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }

            @Override
            protected void onFail(Call<RestResult<VisitLogEntity>> call, Throwable t) {
                super.onFail(call, t);
                SpUtil.clearUserInfo(UserDetailActivity.this);
                UserDetailActivity.this.startActivity(new Intent(UserDetailActivity.this, LoginActivity.class));
                EventBus.getDefault().post(new LogoutEvent("logout"));
                finish();
            }
        });

    }
}
