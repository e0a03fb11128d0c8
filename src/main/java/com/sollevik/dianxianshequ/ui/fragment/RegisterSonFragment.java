/*
 * Registration screen built from the registson layout: the user asks for a code, fills the form
 * and submits it to the server. onCreateView inflates, binds and fills the spinner in that order,
 * so the fields are ready before onViewClicked can run. The code button checks the number against
 * a pattern, starts a Countdown and sends the code request; the register button sends the form
 * only when five fields are non-empty and the two passwords match. getDataSuccess and getDataFail
 * report each reply with a toast, and onDestroyView cancels the countdown that counter holds.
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

public class RegisterSonFragment extends MvpFragment<MainPresenter> implements MainView {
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
     * Static and filled once at class load, so every instance shares it; the cast fails unless the
     * application context is a MyApplication.
     */
    public static MyApplication appContext = (MyApplication)MyApplication.getContext();
    /**
     * Set on each valid code tap, replacing any earlier Countdown. Only this latest one is
     * cancelled in onDestroyView.
     */
    private Countdown counter;
    String sexselect="男";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the system adds the returned view to container. Binding
        // has to run before Baseinit, which reads the spinner field.
        rootView = inflater.inflate(R.layout.registson, container, false);
        ButterKnife.bind(this, rootView);
        Baseinit();
        return rootView;
    }

    /**
     * Sets no arguments Bundle, so a new instance starts with only its field defaults.
     */
    public static RegisterSonFragment newInstance() {

        return new RegisterSonFragment();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void Baseinit()
    {


      // The view returned by the inherited initToolBar is set to GONE, so it is hidden and takes
      // no layout space.
      initToolBar(rootView,"注册").setVisibility(View.GONE);
        /*
         * 由于`ArrayAdapter`也是直接从`BaseAdapter`继承的，内部已经帮我们实现了getView()，getItem()等方法
         * 我们不需要实现就使用以下的方法进行绑定到ListView或者Spinner
         */
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item);
        // Male label at position 0, which is the spinner's first selection; female label at
        // position 1. The register call sends the chosen label's text.
        adapter.add(getString(R.string.register_man));
        adapter.add(getString(R.string.register_female));
        //设置下拉弹窗的样式
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        appointmentSexSp.setAdapter(adapter);

    }


    @Override
    public void getDataSuccess(MainModel data) {
        // With the literal first, a null result code simply fails the test. A "200" reply must
        // carry a non-null result value, which is read at once.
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
        // Shown for every reply, including a reply whose code is not "200".
        ToastUtils.show(data.getResultmsg());
    }

    @Override
    public void getDataFail(String msg) {
        // Ignores msg and always shows the fixed network error string.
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
                // Needs a full match: 1, then one of 3 to 8, then exactly nine digits.
                // Example: "15912345678" passes; ten or twelve digits fail.
                if(  registerTelphoneEditId.getText().toString().matches("^[1][3-8]\\d{9}"))//如果电话号码合法的话，就去获取验证码，否则就提示不合法
                {
                    // Created with 1000 * 60 = 60000 and 1000, bound to the code button, and
                    // started before the request goes out.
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
                // Checks phone, code, username, password, then confirmation, and stops at the
                // first one that is an exactly empty string; all five failures show one shared
                // toast. Whitespace-only text counts as filled, and the 11-digit phone pattern is
                // not applied in this branch.
                if(!registerTelphoneEditId.getText().toString().equals(""))
                { if(!registerCodeEditId.getText().toString().equals(""))
                {
                    if(!registerUsernameEditId.getText().toString().equals(""))
                    {
                        if(!registerPwdEditId.getText().toString().equals(""))
                        {
                            if(!registerSurePwdEditId.getText().toString().equals(""))
                            {
                                // Strings must match exactly: "pass1" against "Pass1" shows the
                                // mismatch toast and sends nothing.
                                if(registerPwdEditId.getText().toString().equals(registerSurePwdEditId.getText().toString()))
                                {
                                    // Argument order is phone, password, username, the selected
                                    // sex label, code.
                                    mvpPresenter.userregisterRetrofitRxjava(registerTelphoneEditId.getText().toString(),registerPwdEditId.getText().toString(),registerUsernameEditId.getText().toString()
                                            ,appointmentSexSp.getSelectedItem().toString(),registerCodeEditId.getText().toString());
                                    // Written straight after the request is sent, before any
                                    // reply, so a failed registration still leaves the number
                                    // stored under "telphone".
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
}
