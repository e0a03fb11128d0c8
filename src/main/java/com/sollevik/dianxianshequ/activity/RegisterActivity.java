/*
 * Runs the sign-up screen, which collects a phone number, a verification code, a nickname, a
 * password entered twice and a sex chosen with two image toggles. The get-code button checks the
 * number against a pattern, starts a Countdown on the button and requests a code. The register
 * button checks that no field is empty and that both passwords match, then posts everything
 * through regist(), shows a progress dialog and finishes on a "200" result. onCreate must call
 * initfindbyid() before init(), because init() uses the views it looks up. init() also opens the
 * privacy agreement screen as soon as this screen starts.
 */
package com.sollevik.dianxianshequ.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.app.constans.HttpConstants;
import com.sollevik.dianxianshequ.bean.ResponseData;
import com.sollevik.dianxianshequ.util.GsonUtil;
import com.sollevik.dianxianshequ.util.JsonValidator;
import com.sollevik.dianxianshequ.ui.widget.Countdown;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A new Countdown is created on each valid get-code tap.
     */
    private Countdown Counter;//计时器
    private ImageView title_mv;
    private ProgressDialog m_pDialog;
    Button getCodeBtn, register_success_btn;
    EditText register_telphone_edit, register_code_edit;
    EditText register_username_edit, register_pwd_edit, register_sure_pwd_edit;
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    String id;
    TextView title_tv_center;
    private ImageView femaleiv;
    private ImageView maleiv;
    /**
     * The sex value sent with registration, "男" (male) or "女" (female); the male toggle is
     * preselected in init().
     */
    String sexselect = "男";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        initfindbyid();
        init();
    }

    /**
     * Opens PrivacyAgreementActivity with a link and a title extra and a slide-in transition;
     * because init() calls it, this screen is covered by the agreement at startup.
     */
    public void clickys() {
        Intent intent = new Intent(RegisterActivity.this, PrivacyAgreementActivity.class);
        intent.putExtra("link", "http://agreement.example/index.php/Index/agreement.html");
        intent.putExtra("KEY", "隐私政策");
        startActivity(intent);
        RegisterActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /*
     * 初始化findId
     */
    private void initfindbyid() {
        title_tv_center = (TextView) findViewById(R.id.title_tv_center);
        title_mv = (ImageView) findViewById(R.id.title_mv);
        getCodeBtn = (Button) findViewById(R.id.getCode_Btn_id);
        register_telphone_edit = (EditText) findViewById(R.id.register_telphone_edit_id);
        register_code_edit = (EditText) findViewById(R.id.register_code_edit_id);
        register_username_edit = (EditText) findViewById(R.id.register_username_edit_id);
        register_pwd_edit = (EditText) findViewById(R.id.register_pwd_edit_id);
        register_sure_pwd_edit = (EditText) findViewById(R.id.register_sure_pwd_edit_id);
        register_success_btn = (Button) findViewById(R.id.register_success_btn_id);
        femaleiv = (ImageView) findViewById(R.id.femaleiv);
        maleiv = (ImageView) findViewById(R.id.maleiv);
        findViewById(R.id.appointment_sex_sp).setVisibility(View.GONE);
    }

    /**
     * Sets the default sex selection and listeners; it depends on fields assigned in
     * initfindbyid().
     */
    private void init() {
        clickys();
        //默认选择男
        femaleiv.setImageDrawable(getResources().getDrawable(R.drawable.unselect));
        maleiv.setImageDrawable(getResources().getDrawable(R.drawable.select));
        sexselect = "男";
        //监听选择
        maleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleiv.setImageDrawable(getResources().getDrawable(R.drawable.unselect));
                maleiv.setImageDrawable(getResources().getDrawable(R.drawable.select));
                sexselect = "男";
            }
        });
        femaleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleiv.setImageDrawable(getResources().getDrawable(R.drawable.select));
                maleiv.setImageDrawable(getResources().getDrawable(R.drawable.unselect));
                sexselect = "女";
            }
        });
        //标题
        title_tv_center.setText("注册");
        title_mv.setOnClickListener(this);
        register_success_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; a field holding just spaces passes
                // this check.
                if (!register_telphone_edit.getText().toString().equals("")
                        && !register_code_edit.getText().toString().equals("")
                        && !register_username_edit.getText().toString().equals("")
                        && !register_pwd_edit.getText().toString().equals("")
                        && !register_sure_pwd_edit.getText().toString().equals("")) {
                    // The passwords must match exactly, character for character, before any
                    // request is sent.
                    if (register_pwd_edit.getText().toString().equals(register_sure_pwd_edit.getText().toString())) {
                        regist(register_telphone_edit.getText().toString(),
                                register_pwd_edit.getText().toString(),
                                register_username_edit.getText().toString(),
                                register_code_edit.getText().toString(),
                                sexselect);
                    } else {
                        Toast.makeText(RegisterActivity.this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "以上内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches() tests the whole string: it must be 11 digits starting with 1 and a
                // second digit from 3 to 8, e.g. "13812345678" passes and "12812345678" fails.
                if (register_telphone_edit.getText().toString().matches("^[1][3-8]\\d{9}")) {
                    //验证通过
                    Counter = new Countdown(getCodeBtn, 60000, 1000);
                    Counter.start();
                    getcode(register_telphone_edit.getText().toString());
                } else {
                    Toast.makeText(RegisterActivity.this, "不是电话号码", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 获取验证码
     */
    protected void getcode(String mobile) {
        // A GET with parameters built by HttpConstants.getcode(); only a toast reports the result.
        asyncHttpClient.get(HttpConstants.RegisterCode, HttpConstants.getcode(mobile), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                String json = new String(body);
                JsonValidator validator = new JsonValidator();
                if (validator.validate(json)) {
                    //此处解析自己的数据源
                    ResponseData info = GsonUtil.fromJson(json, ResponseData.class);
                    String code = info.getResultcode();
                    // A "200" result only shows a toast; nothing from the reply is stored.
                    if (code.equals("200")) {
                        // the code goes to the phone by SMS, not in this reply
                        Toast.makeText(RegisterActivity.this, "获取验证码成功：", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterActivity.this, info.getResultmsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Toast.makeText(RegisterActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_mv:
                finish();
                break;
        }
    }

    /*
     * 注册
     */
    protected void regist(String mobile, String password, String nickname,String code,String sex) {
        // A POST whose parameters come from HttpConstants.register(), including the chosen sex
        // string.
        asyncHttpClient.post(HttpConstants.RegisterUser, HttpConstants.register(mobile, password, nickname, code, sex), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created per request; its Back-key cancel only dismisses the
                // dialog.
                m_pDialog = new ProgressDialog(RegisterActivity.this);
                // 设置风格为圆形进度条
                m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                m_pDialog.setMessage("正在加载数据，请稍等……");// 设置提示信息
                m_pDialog.setIndeterminate(false);// 设置是否为不明确的状态
                m_pDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
                m_pDialog.show();// 让ProgressDialog显示
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                String json = new String(body);
                JsonValidator validator = new JsonValidator();
                if (validator.validate(json)) {
                    //此处解析自己的数据源
                    ResponseData info = GsonUtil.fromJson(json, ResponseData.class);
                    String code = info.getResultcode();
                    if (code.equals("200")) {
                        Toast.makeText(RegisterActivity.this, "注册成功：", Toast.LENGTH_SHORT).show();
                        // A successful registration closes this screen and returns to the previous
                        // one.
                        finish();
                    } else {
                        Toast.makeText(RegisterActivity.this, info.getResultmsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the progress dialog is closed
                // either way.
                if (m_pDialog != null) {
                    m_pDialog.cancel();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                // Network or HTTP failures only toast; the dialog is closed in onFinish.
                Toast.makeText(RegisterActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
