/*
 * Shows the registration form, asks the server to send a code to a phone number, and submits the
 * completed form. onCreateView inflates the layout, binds the fields and fills the sex spinner, so
 * every view field exists before any click can arrive. Clicks reach onViewClicked: the code button
 * checks the number's pattern, starts a Countdown on the button and sends the request; the
 * register button checks that all five text fields are filled and that the two passwords match
 * before it sends. Replies come back through getDataSuccess or getDataFail, and both report with a
 * toast.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;
import com.sollevik.dianxianshequ.ui.widget.Countdown;
import com.sollevik.dianxianshequ.ui.widget.XButton;

public class RegisterFragment extends MvpFragment<MainPresenter> implements MainView
{
    private View rootView = null;
    @Bind(R.id.toolbar_title)
    TextView           toolbarTitle;
    @Bind(R.id.register_telphone_edit_id)
    EditText           registerTelphoneEditId;
    @Bind(R.id.getCode_Btn_id)
    XButton            getCodeBtnId;
    @Bind(R.id.register_code_edit_id)
    EditText           registerCodeEditId;
    @Bind(R.id.register_username_edit_id)
    EditText           registerUsernameEditId;
    @Bind(R.id.register_pwd_edit_id)
    EditText           registerPwdEditId;
    @Bind(R.id.register_sure_pwd_edit_id)
    EditText           registerSurePwdEditId;
    @Bind(R.id.register_success_btn_id)
    Button             registerSuccessBtnId;
    @Bind(R.id.login_bg_top_iv)
    ImageView          loginBgTopIv;
    @Bind(R.id.appointment_sex_sp)
    Spinner            appointmentSexSp;
    /**
     * Static, so it is set once when the class first loads and is shared by every instance; the
     * cast needs the application context to be a MyApplication.
     */
    public static MyApplication appContext = (MyApplication)MyApplication.getContext();
    /**
     * Null until the first valid code tap. Each later valid tap replaces it with a new Countdown,
     * so onDestroyView cancels only the one held here.
     */
    private Countdown counter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to container by the system.
        // bind and Baseinit must come after this, because Baseinit uses the bound spinner.
        rootView = inflater.inflate(R.layout.regist, container, false);
        ButterKnife.bind(this, rootView);
        Baseinit();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void Baseinit()
    {


      // initToolBar is inherited from MvpFragment; the view it returns is set to GONE, so it takes
      // no space in the layout.
      initToolBar(rootView,"注册").setVisibility(View.GONE);
        /*
         * 由于`ArrayAdapter`也是直接从`BaseAdapter`继承的，内部已经帮我们实现了getView()，getItem()等方法
         * 我们不需要实现就使用以下的方法进行绑定到ListView或者Spinner
         */
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item);
        // The order of entries sets their positions: the male label is position 0 and the default
        // selection, and the female label is position 1. The register call later sends the
        // selected label's own text.
        adapter.add(getString(R.string.register_man));
        adapter.add(getString(R.string.register_female));
        //设置下拉弹窗的样式
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        appointmentSexSp.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the countdown holds the code button: it ends with the view
        if (counter != null) {
            counter.cancel();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void getDataSuccess(MainModel data) {
        // The constant is on the left, so a null result code just fails the test. When the code is
        // "200", getResultvalue() must not be null, because it is dereferenced at once.
        if (("200").equals(data.getResultcode()))
        {
            // A code reply carries no code: the server sends it to the phone by SMS.
            if(data.getResultvalue().getUser()!=null)
            {

            }
            else  if(("registers").equals(data.getResultvalue().getRegisters()))
            {

            }


        }
        // Runs for every reply, whatever the result code, so the server's message is always shown.
        ToastUtils.show(data.getResultmsg());
    }

    @Override
    public void getDataFail(String msg) {
        // msg is not shown; every failure gets the same network error text.
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @OnClick({R.id.getCode_Btn_id, R.id.register_success_btn_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode_Btn_id:
                // matches() needs the whole string to fit: a leading 1, one digit from 3 to 8,
                // then exactly 9 digits, so 11 digits. Example: "13812345678" passes;
                // "12812345678" fails on the second digit.
                if(  registerTelphoneEditId.getText().toString().matches("^[1][3-8]\\d{9}"))//如果电话号码合法的话，就去获取验证码，否则就提示不合法
                {
                    // Started before the request is sent, with a total of 1000 * 60 = 60000 and a
                    // step of 1000, and given the code button itself.
                    counter = new Countdown(getCodeBtnId, 1000 * 60, 1000);//先启动计时器
                    counter.start();
                    mvpPresenter.getcodeRetrofitRxjava(registerTelphoneEditId.getText().toString(),"isregister");
                }
                else
                {
                    ToastUtils.show(getString(R.string.telephone_number_illega));
                }

                break;
            case R.id.register_success_btn_id:
                // Fields are checked in this order: phone, code, username, password, confirmation.
                // The first empty field stops the chain, and every empty case shows the same
                // toast. Only an exactly empty string counts, so a field holding only spaces
                // passes, and the phone pattern is not checked again here.
                if(!registerTelphoneEditId.getText().toString().equals(""))
                { if(!registerCodeEditId.getText().toString().equals(""))
                {
                    if(!registerUsernameEditId.getText().toString().equals(""))
                    {
                        if(!registerPwdEditId.getText().toString().equals(""))
                        {
                            if(!registerSurePwdEditId.getText().toString().equals(""))
                            {
                                // The comparison is exact and case-sensitive: "abc" against "abd"
                                // shows the mismatch toast and sends nothing.
                                if(registerPwdEditId.getText().toString().equals(registerSurePwdEditId.getText().toString()))
                                {
                                    // Argument order is phone, password, username, selected sex
                                    // label, code.
                                    mvpPresenter.userregisterRetrofitRxjava(registerTelphoneEditId.getText().toString(),registerPwdEditId.getText().toString(),registerUsernameEditId.getText().toString()
                                            ,appointmentSexSp.getSelectedItem().toString(),registerCodeEditId.getText().toString());
                                    // Stored under "telphone" as soon as the request is sent,
                                    // before any reply, so the number is kept even if registration
                                    // then fails.
                                    appContext.setProperty("telphone",registerTelphoneEditId.getText().toString());
                                }
                                else
                                    {
                                    ToastUtils.show(getString(R.string.register_password_nosame));
                                }

                            }
                            else
                                {
                                ToastUtils.show(getString(R.string.register_content_cannot_empty));
                            }

                        }
                        else
                            {
                            ToastUtils.show(getString(R.string.register_content_cannot_empty));
                        }

                    }
                    else
                        {
                        ToastUtils.show(getString(R.string.register_content_cannot_empty));
                    }

                }
                else
                    {
                    ToastUtils.show(getString(R.string.register_content_cannot_empty));
                }

                }
                else
                    {
                    ToastUtils.show(getString(R.string.register_content_cannot_empty));
                }


                break;
        }
    }
}
