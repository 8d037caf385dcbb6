package com.fensarel.nwapp_ds.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fensarel.nwapp_ds.MainActivity;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.base.BaseActivity;
import com.fensarel.nwapp_ds.bean.user.ChildrenBean;
import com.fensarel.nwapp_ds.bean.user.CustomerBean;
import com.fensarel.nwapp_ds.bean.user.ModelBean;
import com.fensarel.nwapp_ds.bean.user.StaInfoBean;
import com.fensarel.nwapp_ds.bean.user.UserEntity;
import com.fensarel.nwapp_ds.ezhou.MainActivityE_HD;
import com.fensarel.nwapp_ds.net.DefaultCallBack;
import com.fensarel.nwapp_ds.net.RestResult;
import com.fensarel.nwapp_ds.net.Services;
import com.fensarel.nwapp_ds.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_ds.util.MD5Utils;
import com.fensarel.nwapp_ds.util.SpUtil;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * Sign-in. The password goes to the server as the upper-case MD5 of user name + password, as
 * UserDetailActivity's changePassword sends it. On success the user (login flag, id, names,
 * deptype, station info and customer as JSON) is stored for WelcomeActivity and the homes, the
 * user's menu is loaded as WelcomeActivity loads it, and the screen goes to the home
 * WelcomeActivity's routing picks. An empty field or a refused sign-in shows a toast and stays.
 */
public class LoginActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPassword;
    private Button btnLogin;

    public LoginActivity() {
        super(R.layout.user_activity_login, true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etUserName = $(R.id.et_user_name);
        etPassword = $(R.id.et_password);
        btnLogin = $(R.id.btn_login);
    }

    @Override
    protected void setListener() {
        super.setListener();
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login) {
            login();
        }
    }

    private void login() {
        final String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.login_user_name_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_password_empty));
            return;
        }
        String md5Password = MD5Utils.stringToMD5(userName + password).toUpperCase();
        Services.getUserService().login(userName, md5Password).enqueue(new DefaultCallBack<RestResult<UserEntity>>() {
            @Override
            protected void onSuccess(RestResult<UserEntity> result) {
                UserEntity user = result.getResultData();
                if ("0".equals(result.getResultCode()) && user != null) {
                    saveUser(user);
                    loadModel();
                } else {
                    showToast(getString(R.string.login_wrong_password));
                }
            }

            @Override
            protected void onFail(Call<RestResult<UserEntity>> call, Throwable t) {
                super.onFail(call, t);
                showToast(getString(R.string.login_failed));
            }
        });
    }

    /**
     * Stores what WelcomeActivity and the homes read back. A missing station or customer is
     * stored as "", which they read as none.
     */
    private void saveUser(UserEntity user) {
        Gson gson = new Gson();
        StaInfoBean staInfo = user.getStaInfo();
        CustomerBean customer = user.getCustomer();
        SpUtil.setUserId(this, user.getId());
        SpUtil.setUserName(this, user.getUserName());
        SpUtil.setNickname(this, user.getNickname());
        SpUtil.setDeptype(this, user.getDeptype());
        SpUtil.setUserStaInfo(this, staInfo == null ? "" : gson.toJson(staInfo));
        SpUtil.setCustomer(this, customer == null ? "" : gson.toJson(customer));
        SpUtil.setLogin(this, true);
    }

    /**
     * Loads the user's menu the way WelcomeActivity's initModel does (sorted by sort, stored only
     * when non-empty and changed), then goes home whether or not it loaded.
     */
    private void loadModel() {
        final String userModel = SpUtil.getModel(this);
        final String userId = SpUtil.getUserId(this);
        Services.getUserService().getUserModel(userId).enqueue(new DefaultCallBack<RestResult<List<ModelBean>>>() {
            @Override
            protected void onSuccess(RestResult<List<ModelBean>> userModelResult) {
                List<ModelBean> model = userModelResult.getResultData();
                if (model != null && model.size() > 0) {
                    Collections.sort(model, new Comparator<ModelBean>() {
                        @Override
                        public int compare(ModelBean o1, ModelBean o2) {
                            return o1.getSort() - o2.getSort();
                        }
                    });
                    for (ModelBean modelBean : model) {
                        Collections.sort(modelBean.getChildren(), new Comparator<ChildrenBean>() {
                            @Override
                            public int compare(ChildrenBean o1, ChildrenBean o2) {
                                return o1.getSort() - o2.getSort();
                            }
                        });
                    }
                    String modelJson = new Gson().toJson(model);
                    if (!userModel.equals(modelJson)) {
                        SpUtil.saveModel(LoginActivity.this, modelJson);
                        SpUtil.saveModelUser(LoginActivity.this, modelJson, userId);
                    }
                }
            }

            @Override
            protected void onComplete() {
                goHome();
            }
        });
    }

    /**
     * WelcomeActivity's routing for a signed-in user (its runnable is private): deptype "1" goes to
     * MainActivity; a station city containing 荆门 or 鄂州, a county containing 郧西 or a customer
     * city equal to 东宝区 goes to MainActivityE_HD; anyone else to MainActivity_HD.
     */
    private void goHome() {
        String deptype = SpUtil.getDeptype(this);
        if ("1".equals(deptype)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            String userStaInfo = SpUtil.getUserStaInfo(this);
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            CustomerBean customerBean = SpUtil.getCustomerBean(this);
            if ((staInfoBean != null && (staInfoBean.getCity().contains("荆门") || staInfoBean.getCity().contains("鄂州")
                    || staInfoBean.getCounty().contains("郧西"))) || (customerBean != null && customerBean.getCity()
                    .equals("东宝区"))) {
                startActivity(new Intent(this, MainActivityE_HD.class));
            } else {
                startActivity(new Intent(this, MainActivity_HD.class));
            }
        }
        finish();
    }
}
