/*
 * Collects a username, mobile number, optional email and password after a third-party sign-in,
 * checks each field when it loses focus, and submits them once the mobile number passes SMS
 * verification. Focus listeners run local format checks and then call Yanzhengcunzai, whose server
 * replies set the bl_ flags that the submit button reads. The code button first asks the server
 * whether the mobile number is taken (Judge_EamilPhone_exit) before requesting an SMS code, while
 * pickTime counts down on the button. SMSSDK callbacks are relayed through eh into mHandler. A
 * verified code leads to SendData, which posts the profile and opens XuanZheHangYeActivity; this
 * screen finishes when that activity returns.
 */
package com.ixrora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrora.entity.DengLuUserXinXi;
import com.ixrora.entity.EamilYanZhenMalist;
import com.ixrora.util.httpUrl;
import com.example.yunjiebid.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Third_login_Wanshanziliao_Activity extends Activity {
    /**
     * txtPhoneOrEamil is checked and sent only as a mobile number; the optional email is typed
     * into txteamil.
     */
    private EditText txtPhoneOrEamil, txt_Name, txt_YanZhengMa, txt_Pwd, txt_Pwd2,txteamil;
    private Button btnZhuCe, btnFanHui, btnYanZhengMa;
    /**
     * These hold the trimmed inputs captured by the submit click, and SendData reads Name,
     * PhoneOrEamil and Pwd from them, so they must be filled by that click first. The code button
     * also writes PhoneOrEamil, but untrimmed.
     */
    private String PhoneOrEamil, Name, YanZhengMa, Pwd, Pwd2;
    /**
     * ShowProgressDialog creates a new dialog before each code submission, and whichever path ends
     * that submission dismisses it.
     */
    private ProgressDialog bar;
    /**
     * pickTime creates this countdown timer; rebackButton and onDestroy cancel it.
     */
    private Timer time;
    private RequestQueue mQueue;
    EventHandler eh;
    /**
     * Each Judge_EamilPhone_exit response replaces this object.
     */
    EamilYanZhenMalist list = new EamilYanZhenMalist();
    private   String Eamilmessg=null;
    /**
     * True means the value may already be registered. The flags start true, so submission is
     * refused until the server has reported both the username and the mobile number as free
     * ("false"). An empty email box sets bl_eamil to false on focus loss.
     */
    private   Boolean bl_zhanghao=true,bl_moblie=true,bl_eamil=true;
    /**
     * Receives each SMSSDK event packed by eh (arg1 is the event, arg2 the result, obj the data),
     * so the UI work below runs on this handler's thread.
     */
    Handler mHandler = new Handler()
    { @Override
        public void handleMessage( Message msg)
    { super .handleMessage(msg);
        int event = msg.arg1;
        int result = msg.arg2;
        Object data = msg.obj;


        Log. e ( "event" , "event=" + event) ;
        // On success, a verified code moves on to SendData, while a successful code request only
        // shows a toast.
        if ( result == SMSSDK.RESULT_COMPLETE ) {
            System. out .println( "--------result" +event);
            if ( event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ) { //提交验证码成功
                SendData();

            } else if ( event == SMSSDK.EVENT_GET_VERIFICATION_CODE ) {
                Toast. makeText(Third_login_Wanshanziliao_Activity. this , "验证码已经发送" ,
                        Toast. LENGTH_SHORT ).show();
            }
        } else  {
            {
                // On failure the Throwable's message is parsed as JSON. A non-empty "detail" text
                // is shown and ends handling. If parsing throws or the detail is empty, control
                // falls through to the generic path below.
                try {
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail"); // 错误描述
                    int status = object.optInt("status"); //错误代码
                    if (!TextUtils.isEmpty(des)) {
                        Toast.makeText(Third_login_Wanshanziliao_Activity.this, des, Toast.LENGTH_SHORT).show();
                        bar.dismiss();
                        return;
                    }
                } catch (Exception e)
                {
                }
                // Only a failed code submission reaches the generic "完善失败" toast through message
                // 1234. A failed code request without detail shows nothing.
                if ( event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE ) {
                    bar.dismiss();
                    handler.sendEmptyMessage(1234);
                }
            }
        }
    }};

    /**
     * 弹出式处理器
     */
    private Handler handler = new Handler() {
        // Dispatches on msg.what. 0 resets the code button, the fixed codes 1012, 1014, 1401, 1234
        // and 7000 show toasts, and any other value is treated as a countdown second. The
        // countdown only sends 60 down to 0, so it never reaches the fixed codes.
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // The countdown sends 0 last, and rebackButton cancels the timer, so the countdown
                // stops here.
                rebackButton();
            } else if (msg.what == 1012) {
                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "验证码已发送！", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1014) {
                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "该手机号已注册！", Toast.LENGTH_SHORT).show();
                rebackButton();
            } else if (msg.what == 1401) {
                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "访问异常！", Toast.LENGTH_SHORT).show();
            }  else if (msg.what == 1234) {
                Toast.makeText( Third_login_Wanshanziliao_Activity.this,"完善失败",Toast.LENGTH_SHORT ).show();
            }else if (msg.what == 7000) {
                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "访问异常！", Toast.LENGTH_SHORT).show();
            } else {
                // For example, what = 45 shows "45秒" on the button.
                btnYanZhengMa.setText(msg.what + "秒");
            }


        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The request queue, the SDK and its listener are set up before initview finds the widgets
        // and initdata attaches listeners that use them.
        super .onCreate(savedInstanceState);
        setContentView( R.layout.third_login_wanshanxinxi );
        mQueue = Volley.newRequestQueue( this);
        SMSSDK.initSDK(Third_login_Wanshanziliao_Activity. this , "YOUR_SMSSDK_APP_KEY" , "YOUR_SMSSDK_APP_SECRET" );
        // Packs each SDK callback into a Message for mHandler instead of touching views from the
        // callback itself.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };
        //注册监听器
        SMSSDK.registerEventHandler(eh);
        initview();//加载界面
        initdata();//加载事件
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session and page timing start here and are closed by the matching calls in
        // onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
    private void ShowProgressDialog()
    {
        // A fresh dialog is built each time, and touching outside it cannot close it, so it stays
        // up until a result path dismisses it.
        bar=new ProgressDialog( this);
        bar.setMessage( "正在提交数据····" );
        bar.setIndeterminate( false);
        //点击屏幕其他地方不能让ProgressDialog消失
        bar.setCanceledOnTouchOutside( false);
        bar.show();
    }
    /**
     *
     * @param value 要验证的具体值  如：user@mail.example
     * @param type  要检验的属性  如：username，mobile，email
     */



    public void Yanzhengcunzai(String value, final String type)
    {
        // The query is built by plain concatenation. For example, type "mobile" and value
        // "13812345678" give YanZhengzhanghao + "mobile&val=13812345678".
        String url = httpUrl.YanZhengzhanghao + type + "&val=" + value;
        JsonObjectRequest yanzhengzhanghao = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only code "0" is acted on. Data "false" means the value is free, which
                    // clears the matching flag and turns the text black. Any other data marks it
                    // taken in red with a toast. Other codes, JSON errors and network errors leave
                    // the flags and colours unchanged.
                    if (response.getString("code").equals("0"))
                    {
                        if(response.getString("data").equals("false"))
                        {
                            if (type.equals("username" ))
                            {
                                bl_zhanghao=false;
                                txt_Name.setTextColor(Color.BLACK);
                             }
                            else if (type.equals("email" ))
                            {
                                bl_eamil=false;
                                txteamil.setTextColor(Color.BLACK);
                            }
                          else if (type.equals("mobile" ))
                            {
                                bl_moblie=false;
                                txtPhoneOrEamil.setTextColor(Color.BLACK);
                            }
                        }
                        else

                        {
                            if (type.equals("username" ))
                            {
                                txt_Name.setTextColor(Color.RED);
                                bl_zhanghao=true;
                                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "该账号已注册！", Toast.LENGTH_LONG).show();
                            }
                            else if (type.equals( "mobile" ))
                            {
                                bl_moblie=true;
                                txtPhoneOrEamil.setTextColor(Color.RED);
                                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "该手机号已注册！", Toast.LENGTH_LONG).show();
                            }
                          else if (type.equals( "email" ))
                            {
                                txteamil.setTextColor(Color.RED);
                                bl_eamil=true;
                                Toast.makeText(Third_login_Wanshanziliao_Activity.this, "该邮箱已注册！", Toast.LENGTH_LONG).show();
                            }


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        mQueue.add(yanzhengzhanghao);
    }


    /**
     * Field checks run only when a field loses focus. The submit click repeats the length and
     * match checks but relies on the bl_ flags for availability, so a field that was never checked
     * blocks submission.
     */
    private void initdata()
    {
        //账号
        txt_Name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //判断账号格式是否只由字母、数字、下划线组成
                if (hasFocus == false) {
                    // Empty input is skipped. "abcd" fails the 5-character minimum, "user-1" fails
                    // the character rule, and "user_1" goes to the server check.
                    String txt_NameString = txt_Name.getText().toString().trim();
                    if (!txt_NameString.equals("")) {
                        if (txt_NameString.length() < 5) {
                            txt_Name.setTextColor(Color.RED);
                            Toast.makeText(Third_login_Wanshanziliao_Activity.this, "账号长度不得小于5位！", Toast.LENGTH_SHORT).show();
                        } else if (YanZhengZhangHao(txt_NameString)) {
                            txt_Name.setTextColor(Color.BLACK);
                            Yanzhengcunzai(txt_NameString, "username");
                        } else {
                            txt_Name.setTextColor(Color.RED);
                            Toast.makeText(Third_login_Wanshanziliao_Activity.this, "账号只能由《字母,数字,_》组成", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        //手机号
        txtPhoneOrEamil.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // Only a number that matches isMobileNO is sent to the server; anything else
                    // turns red without a request.
                    String txt_phoneString = txtPhoneOrEamil.getText().toString().trim();
                    if (!txt_phoneString.equals("")) {
                        if (isMobileNO(txt_phoneString)) {
                            txtPhoneOrEamil.setTextColor(Color.BLACK);
                            Yanzhengcunzai(txt_phoneString, "mobile");
                        } else {
                            txtPhoneOrEamil.setTextColor(Color.RED);
                            Toast.makeText(Third_login_Wanshanziliao_Activity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        //邮箱
        txteamil.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    String txt_eamilString = txteamil.getText().toString().trim();
                    if (!txt_eamilString.equals("")) {
                        // A well-formed address is checked with the server. An empty box sets
                        // bl_eamil to false, so an email the user cleared no longer blocks
                        // submission.
                        if (isEmail(txt_eamilString)) {
                            txteamil.setTextColor(Color.BLACK);
                            Yanzhengcunzai(txt_eamilString, "email");
                        }
                        else {
                            txteamil.setTextColor(Color.RED);
                            Toast.makeText(Third_login_Wanshanziliao_Activity.this, "请输入正确的邮箱！", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        bl_eamil=false;
                    }
                }
            }
        });
        //密码
        txt_Pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    String pwdString = txt_Pwd.getText().toString().trim();
                    if (!pwdString.equals("")) {
                        //密码长度不得小于6位
                        if (pwdString.length() >= 6) {
                            txt_Pwd.setTextColor(Color.BLACK);
                        } else {
                            txt_Pwd.setTextColor(Color.RED);
                            Toast.makeText(Third_login_Wanshanziliao_Activity.this, "密码不得小于6位", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        //密码2
        txt_Pwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    // The comparison runs only when the first password is non-empty, so leaving
                    // the confirmation empty against "123456" shows the mismatch toast.
                    String pwdString = txt_Pwd.getText().toString().trim();
                    String pwd2String = txt_Pwd2.getText().toString().trim();
                    if (!pwdString.equals("")) {
                        if (pwdString.equals(pwd2String)) {
                            txt_Pwd2.setTextColor(Color.BLACK);
                        } else {
                            txt_Pwd2.setTextColor(Color.RED);
                            Toast.makeText( Third_login_Wanshanziliao_Activity.this,"密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        btnFanHui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnYanZhengMa.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is not trimmed here, so " 13812345678" with a leading space fails
                // isMobileNO.
                PhoneOrEamil = txtPhoneOrEamil.getText().toString();
                if (PhoneOrEamil.equals("")) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "请输入手机号", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (isMobileNO(PhoneOrEamil)) {
                        // The countdown starts and the button is disabled before the server check.
                        // A registered number, or the countdown reaching 0, restores the button
                        // through rebackButton.
                        pickTime(60);
                        btnYanZhengMa.setClickable(false);
                        Judge_EamilPhone_exit("mobile", PhoneOrEamil);
                    } else {
                        Toast.makeText(Third_login_Wanshanziliao_Activity.this, "请输入正确的手机号格式", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }

        });
        btnZhuCe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // The checks run in order and the first failure shows its toast: empty fields,
                 // username length, password length, password match, then availability of email,
                 // mobile and username.
                 PhoneOrEamil = txtPhoneOrEamil.getText().toString().trim();
                 Name = txt_Name.getText().toString().trim();
                 Pwd = txt_Pwd.getText().toString().trim();
                 Pwd2 = txt_Pwd2.getText().toString().trim();
                 YanZhengMa = txt_YanZhengMa.getText().toString().trim();
                if (PhoneOrEamil.equals("") || Name.equals("") || Pwd.equals("") || Pwd2.equals("") || YanZhengMa.equals("")) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "请填写完整信息！", Toast.LENGTH_SHORT).show();
                } else if (Name.length() < 5) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "账号长度不得小于5位！", Toast.LENGTH_SHORT).show();
                } else if (Pwd.length() < 6) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "密码长度不得小于6位！", Toast.LENGTH_SHORT).show();
                } else if (!Pwd.equals(Pwd2)) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
                } else if (YanZhengMa.equals("")) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "请填写验证码！", Toast.LENGTH_SHORT).show();
                }
                else if (bl_eamil && !txteamil.getText().toString().trim().equals("")) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "邮箱已注册", Toast.LENGTH_SHORT).show();
                }
                else if (bl_moblie ) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "手机号已注册", Toast.LENGTH_SHORT).show();
                }
                else if (bl_zhanghao ) {
                    Toast.makeText(Third_login_Wanshanziliao_Activity.this, "账号已注册", Toast.LENGTH_SHORT).show();
                }

                else {
                    // Once every check passes, the dialog is shown and the code is submitted. The
                    // outcome returns through eh and mHandler, which calls SendData on success.
                    if (YanZhengZhangHao(Name)) {
                        ShowProgressDialog();
                       SMSSDK.submitVerificationCode("86",PhoneOrEamil,YanZhengMa);//提交验证码
                   }
                    else   {
                        Toast.makeText(Third_login_Wanshanziliao_Activity.this, "账号只能由《字母,数字,_》组成", Toast.LENGTH_LONG).show();
                    }
                }
            }

        });
    }


    public boolean isEmail(String email)
    {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }
    /**
     * 判断手机号或者邮箱是否已经注册
     * @param typename 要判断的类型，如：mobile
     * @param phoneOrEamil 要判断的手机号/邮箱
     */
    public void Judge_EamilPhone_exit(String typename, final String phoneOrEamil) {
        // The URL is IP + path + type + "&val=" + value, for example "...mobile&val=13812345678".
        String url = httpUrl.IP + httpUrl.PanDuan_EamilPhone_iext + typename + "&" + "val=" + phoneOrEamil;
        StringRequest req1 = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("com.example.yunjiebid", response);
                Gson g=new Gson();
                Type type=new TypeToken<EamilYanZhenMalist>(){}.getType();
                // Gson maps the reply onto EamilYanZhenMalist. Data "true" means the number is
                // registered, which resets the button; any other value requests the SMS code.
                list=(EamilYanZhenMalist)g.fromJson(response, type);
                if( list.getData().equals("true"))
                {
                    handler.sendEmptyMessage(1014);
                    rebackButton();
                }
                else
                {
                 PhoneYanzhengMa(phoneOrEamil);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure only shows a toast.
                handler.sendEmptyMessage(1401);
                Log.i("com.example.yunjiebid", String.valueOf(error.getMessage()));
            }

        });
        mQueue.add(req1);

    }
    /**
     * 设置定时器，发送过去获取验证码时间和设置按钮上时间
     */
    public void pickTime(final int jishiTime) {


            // Each call creates a new Timer that fires at once and then every second, posting
            // jishi and then decreasing it. From 60 the button shows "60秒" down to "1秒", and then
            // 0 resets it.
            time = new Timer();

            time.schedule(new TimerTask() {
                int jishi = jishiTime;

                @Override
                public void run() {

                    handler.sendEmptyMessage(jishi--);

                }
            }, 0, 1000);







    }

    /**
     * @param Str_Phone 输入的手机号
     * 获得手机验证码
     */
    public void PhoneYanzhengMa(String Str_Phone) {
        // The code request result arrives later through eh and mHandler, which shows "验证码已经发送" on
        // success.
        SMSSDK.getVerificationCode("86", Str_Phone);
        btnYanZhengMa.setClickable(false);
    }

    private void SendData()
    {
        // The stored token from DengLuUserXinXi is appended to the path.
        String url=httpUrl.Third_WanShanData+DengLuUserXinXi.gettoken();
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("username",Name);
        param.put("mobile",PhoneOrEamil);
        param.put("password", Pwd);
        String eamil= txteamil.getText().toString();
        param.put("email", eamil);
        // The body is a JSON object with four string fields, and the email may be an empty string.
        JSONObject params = new JSONObject(param);
        JsonObjectRequest senddata=new JsonObjectRequest(Request.Method.POST, url,params,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Code "0" clears the third-party login flag and opens the next activity with
                    // request code 3. Any other code, or a reply without "code", shows the failure
                    // toast and closes the dialog.
                    if (response.getString("code").equals("0")) {

                        DengLuUserXinXi.setDiSanFang_Login(false);
                        Intent intnet=new Intent();
                        intnet.putExtra("ID","W");
                        intnet.setClass(Third_login_Wanshanziliao_Activity.this, XuanZheHangYeActivity.class);
                        startActivityForResult(intnet,3);
                        bar.dismiss();

                    } else {

                        handler.sendEmptyMessage(1234);
                        bar.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1234);
                    bar.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or server error shows a toast and closes the dialog, and the user
                // stays on the form.
                handler.sendEmptyMessage(7000);
                bar.dismiss();
            }
        });

        mQueue.add(senddata);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 comes only from SendData, so returning from that screen closes this one
        // too.
        if (requestCode == 3)
        {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 账号验证方法
     * @param Str_zhanghao 账号
     */
    public static boolean YanZhengZhangHao(String Str_zhanghao) {
        // The value must contain at least one character, and every character must be a letter,
        // digit or underscore. Callers enforce the 5-character minimum, so "a_1" returns true
        // here.
        String telRegex = "^[0-9a-zA-Z_]{1,}$";


        if (TextUtils.isEmpty(Str_zhanghao))
            return false;
        else
            return Str_zhanghao.matches(telRegex);
    }

    /**
     * 手机号判断方法
     * @param mobiles 手机号
     */
    public static boolean isMobileNO(String mobiles) {

        // The pattern requires exactly 11 digits: "1", then one of 3, 5, 7 or 8, then nine more
        // digits. "13812345678" matches and "12812345678" does not.
        String telRegex = "[1][3578]\\d{9}";

        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }


    /**
     * 设置按钮属性
     */
    public void rebackButton() {
        // Restores the label, re-enables the button and stops the countdown; calling it again has
        // no further effect on a cancelled Timer.
        btnYanZhengMa.setText("获取验证码");
        btnYanZhengMa.setClickable(true);
        if (time != null) {
            time.cancel();
        }
    }


    private void initview() {
        // These lookups must run before initdata, which attaches listeners to these fields.
        txtPhoneOrEamil = (EditText) findViewById(R.id.edtzhuce_PhoneOrEamil);
        txt_Name = (EditText) findViewById(R.id.edtzhuce_name);
        txt_YanZhengMa = (EditText) findViewById(R.id.edtzhuce_yanzhengma);
        txt_Pwd = (EditText) findViewById(R.id.edtzhuce_mima);
        txt_Pwd2 = (EditText) findViewById(R.id.edtzhuce_mima2);
        btnZhuCe = (Button) findViewById(R.id.btnzhucetijiao);
        btnFanHui = (Button) findViewById(R.id.lBTN_fanhui);
        btnYanZhengMa = (Button) findViewById(R.id.btnzhuce_Yanzhengma);
        txteamil=(EditText)findViewById(R.id.edtzhuce_eamils);
    }
    @Override
    public void onDestroy() {
        // Cancelling the timer stops countdown messages after the screen is gone, and
        // unregistering eh stops SDK events reaching mHandler.
        if (time!=null){
            time.cancel();
        }
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eh);
    }
    @Override
    public void onBackPressed() {
        // The default back behaviour finishes the activity without the SendData flow.
        super.onBackPressed();

    }

}
