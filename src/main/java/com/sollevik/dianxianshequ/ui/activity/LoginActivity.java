/*
 * Drives login through MainPresenter and persists the returned user via MyApplication when
 * resultcode is "200". The phone field is prefilled from the stored "telphone" property on start
 * and again whenever the back stack empties, so a number stored while the registration form was up
 * appears on return. The register form is a RegisterSonFragment added to login_register_fl on the
 * back stack, and a back-stack listener restores the login title.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.fragment.RegisterSonFragment;

/**
 * Phone and password login; the user the server returns is saved and RESULT_OK returned. The
 * register button shows the registration form over the login form (back returns to it).
 */
public class LoginActivity extends MvpActivity<MainPresenter> implements MainView {
    EditText loginTelphoneEt, loginPwdEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(R.string.login);
        loginTelphoneEt = (EditText) findViewById(R.id.login_telphone_et);
        loginPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        loginTelphoneEt.setText(((MyApplication) getApplication()).getProperty("telphone"));
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String telphone = loginTelphoneEt.getText().toString();
                String pwd = loginPwdEt.getText().toString();
                // Both fields are required, but whitespace counts as content, since only exactly
                // empty strings are rejected.
                if (telphone.equals("") || pwd.equals("")) {
                    ToastUtils.show(getString(R.string.login_empty));
                } else {
                    mvpPresenter.loginRetrofitRxjava(telphone, pwd);
                }
            }
        });
        findViewById(R.id.login_register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getToolbarTitle().setText(R.string.register);
                // add rather than replace keeps the login form underneath, and addToBackStack lets
                // back pop only the registration form.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.login_register_fl, RegisterSonFragment.newInstance()).addToBackStack(null).commit();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of 0 means the registration form has been popped, e.g. after back, so
                // the title and phone are restored.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getToolbarTitle().setText(R.string.login);
                    loginTelphoneEt.setText(((MyApplication) getApplication()).getProperty("telphone"));
                }
            }
        });
    }

    @Override
    public void getDataSuccess(MainModel data) {
        // The server's message is shown for every reply, success or not.
        ToastUtils.show(data.getResultmsg());
        // Any other code leaves the screen open, with the message above as the only feedback.
        if ("200".equals(data.getResultcode())) {
            ((MyApplication) getApplication()).saveLoginInfo(data.getResultvalue().getUser());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void getDataFail(String msg) {
        // msg is ignored; any failure shows the generic network error.
        ToastUtils.show(getString(R.string.error_network));
    }
}
