/*
 * Submits a mobile number and password, together with a QQ or WeChat identity already stored in
 * the "user" preferences, to a register endpoint, and then routes the user onward. init reads the
 * wxIsQq flag from those preferences: 0 selects the QQ request, and any other value selects the
 * WeChat request. On code 200 the response callback writes the user id, the "single" value and
 * isLoops=1 back into the same preferences. It then opens Perfecting when the returned username or
 * avatar is blank, or MainActivity otherwise. A back press resets isLoops to 0.
 */
package com.example.a11860_000.myschool.RegisterLogin.QqLogin.registration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a11860_000.myschool.Feng.qqwx.LoginIsQQ;
import com.example.a11860_000.myschool.Interface.Login;
import com.example.a11860_000.myschool.MainActivity;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.RegisterLogin.Perfecting;
import com.example.a11860_000.myschool.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LoginBinDingActivity extends AppCompatActivity {


    EditText mName;
    EditText mPsw;
    TextView mBinDing;

    String mNameContent;
    String mPswContent;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    Login service;
    /**
     * Assigned to the current activity in onCreate and not cleared anywhere in this class, so it
     * refers to the most recently created instance.
     */
    public static LoginBinDingActivity instance = null;

    /**
     * 0 sends the QQ request and any other value sends the WeChat request; init reads it from
     * preferences with a default of 0.
     */
    int wxIsQq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bin_ding);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorblue);
        // init must run before onGuangBiao and onClicks because they use the views and preferences
        // it sets up, and initRetrofit must run before any click because both requests use
        // service.
        instance=this;
        init();
        initRetrofit();
        onGuangBiao();
        onClicks();
    }
    public void onClicks() {
        mBinDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到登录账号和密码
                mNameContent = mName.getText().toString()+"";
                mPswContent = mPsw.getText().toString()+"";
                // The single | evaluates both checks, so if either field is empty a toast is shown
                // and nothing is sent.
                if(mNameContent.equals("")|mPswContent.equals("")) {
                    Toast.makeText(LoginBinDingActivity.this,"请输入要绑定的账户密码",Toast.LENGTH_SHORT).show();
                }else  {
                if (wxIsQq == 0) {
                    onMessage();
                } else {
                    onWeiXinMessage();
                }
                }
            }
        });
    }
    private void onMessage() {
        // 判断qq账号是否可用
        String qqName = preferences.getString("qqName","");
        // Missing values default to empty strings, and the request is still sent with them.
        String openId = preferences.getString("openId","");
        Log.e("yh","openId--"+openId+"--qqName--"+qqName);
        Map<String,Object> map = new HashMap<>();
        map.put("mobile",mNameContent);
        map.put("password",mPswContent);
        map.put("openid",openId);
        map.put("qqname",qqName);
        Call<LoginIsQQ> call = service.getQQRegister(map);
        call.enqueue(new Callback<LoginIsQQ>() {
            @Override
            public void onResponse(Call<LoginIsQQ> call, Response<LoginIsQQ> response) {
                LoginIsQQ pcfeng = response.body();
                Log.e("yh",pcfeng+"--");
                // Retrofit gives a null body for a non-2xx or unparsable reply, and this path
                // returns silently without a toast.
                if (pcfeng == null) {
                    return;
                }
                int code = pcfeng.getCode();
                String info=pcfeng.getInfo();
                if (code == 200) {
                    LoginIsQQ.DataBean dataBean = pcfeng.getData();
                    // On code 200 this chain expects getSingle() to be non-null.
                    String single=pcfeng.getSingle().getSingle();

                   String  user_id=dataBean.getUser_id();
                   // Concatenating with "" turns a null username into the text "null", which is
                   // why the test below checks for "null" as well as "".
                   String user_name=""+dataBean.getUsername();
                   String head_pic=""+dataBean.getHead_pic();
                   // Each write is committed synchronously, so later screens see the stored value
                   // as soon as they start.
                   editor.putString("mUser_Id2",""+user_id);
                    editor.commit();

                   editor.putString("single",""+single);
                    editor.commit();

                    Toast.makeText(LoginBinDingActivity.this,info,Toast.LENGTH_SHORT).show();
                    // Stays 1 after a successful bind; onBackPressed sets it back to 0.
                    editor.putInt("isLoops",1);
                    editor.commit();
                   // Example: username "Tom" with a null head_pic gives head_pic "null", so the
                   // user is sent to Perfecting rather than MainActivity.
                   if(user_name.equals("")|user_name.equals("null")|head_pic.equals("")|head_pic.equals("null")){
                       // The QQ path stores 2 and the WeChat path stores 1, so Perfecting-side
                       // code can tell them apart; init removes the key on every create.
                       editor.putInt("isThreeLogin",2);
                       editor.commit();
                       Intent intent =new Intent(LoginBinDingActivity.this,Perfecting.class);
                       // This activity is not finished here, so it remains on the back stack under
                       // the next screen.
                       startActivity(intent);
                   }else{
                       //登录成功信息保存后跳到主界面
                       Intent intent =new Intent(LoginBinDingActivity.this,MainActivity.class);
                       startActivity(intent);
                   }

                }else{
                    Toast.makeText(LoginBinDingActivity.this,info,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LoginIsQQ> call, Throwable t) {
                Toast.makeText(LoginBinDingActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Same flow as onMessage, but it reads nickname and unionid and posts them to getWXRegister.
     */
    public void onWeiXinMessage() {
        // 判断微信账号是否可用
        String wxname = preferences.getString("nickname","");
        String wxunionid = preferences.getString("unionid","");
        Log.e("yh","wxname--"+wxname+"--wxunionid--"+wxunionid);
        Map<String,Object> map = new HashMap<>();
        map.put("mobile",mNameContent);
        map.put("password",mPswContent);
        // The stored unionid is sent under the key "wxoppenid".
        map.put("wxoppenid",wxunionid);
        map.put("wxname",wxname);
        Call<LoginIsQQ> call = service.getWXRegister(map);
        call.enqueue(new Callback<LoginIsQQ>() {
            @Override
            public void onResponse(Call<LoginIsQQ> call, Response<LoginIsQQ> response) {
                LoginIsQQ pcfeng = response.body();
                Log.e("yh",pcfeng+"--");
                if (pcfeng == null) {
                    return;
                }
                int code = pcfeng.getCode();
                String info=pcfeng.getInfo();
                if (code == 200) {
                    LoginIsQQ.DataBean dataBean = pcfeng.getData();
                    String single=pcfeng.getSingle().getSingle();

                    String  user_id=dataBean.getUser_id();
                    String user_name=""+dataBean.getUsername();
                    String head_pic=""+dataBean.getHead_pic();
                    editor.putString("mUser_Id2",""+user_id);
                    editor.commit();

                    editor.putString("single",""+single);
                    editor.commit();

                    Toast.makeText(LoginBinDingActivity.this,info,Toast.LENGTH_SHORT).show();
                    editor.putInt("isLoops",1);
                    editor.commit();
                    if(user_name.equals("")|user_name.equals("null")|head_pic.equals("")|head_pic.equals("null")){
                        // 1 marks the WeChat route, where the QQ route stores 2.
                        editor.putInt("isThreeLogin",1);
                        editor.commit();
                        Intent intent =new Intent(LoginBinDingActivity.this,Perfecting.class);
                        startActivity(intent);
                    }else{
                        //登录成功信息保存后跳到主界面
                        Intent intent =new Intent(LoginBinDingActivity.this,MainActivity.class);
                        startActivity(intent);
                    }

                }else{
                    Toast.makeText(LoginBinDingActivity.this,info,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LoginIsQQ> call, Throwable t) {
                Toast.makeText(LoginBinDingActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Finds the three views and opens the private "user" preferences that both request callbacks
     * read from and write to.
     */
    public void init() {
        mName= findViewById(R.id.qq_club_RegisterLogin_edittext_number);
        mPsw= findViewById(R.id.qq_club_RegisterLogin_edittext_number2);
        mBinDing= findViewById(R.id.qq_club_RegisterLogin_textview_id1);

        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        wxIsQq=preferences.getInt("wxIsQq",0);
        

        // Clears any earlier value, so isThreeLogin is set only by a bind made from this screen.
        editor.remove("isThreeLogin").commit();
    }
    /**
     * Retrofit tries converters in the order they were added: the scalars converter handles String
     * and primitive bodies, and Gson handles the other types, such as LoginIsQQ.
     */
    private void initRetrofit(){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("http://www.school-app.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service=retrofit.create(Login.class);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("按下了back键--   onBackPressed()");
        // Marks the bind flow as left; the success path sets the same key to 1.
        editor.putInt("isLoops", 0);
        editor.commit();
        finish();
    }
    /**
     * 设置光标
     */
    public void onGuangBiao() {
        // Both fields start without a visible cursor. The first touch shows it, and returning
        // false lets the EditText still handle the touch for focus and the keyboard.
        mName.setCursorVisible(false);
        mName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mName.setCursorVisible(true);  //再次点击可输入账号
                }
                return false;
            }
        });

        mPsw.setCursorVisible(false);
        mPsw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPsw.setCursorVisible(true);  //再次点击可输入密码
                }
                return false;
            }
        });
    }
}
