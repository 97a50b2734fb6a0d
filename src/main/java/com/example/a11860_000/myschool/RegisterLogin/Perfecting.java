/*
 * Profile completion screen. It checks that a nickname was typed, posts it with the stored user
 * id, and on code 200 opens MainActivity and closes itself. The server's info text is shown as a
 * toast whatever the code.
 */
package com.example.a11860_000.myschool.RegisterLogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.a11860_000.myschool.Feng.Students;
import com.example.a11860_000.myschool.Interface.Login;
import com.example.a11860_000.myschool.MainActivity;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 第三方登录后账号没有昵称或头像时完善资料
 */
public class Perfecting extends AppCompatActivity {
    EditText mName;
    SharedPreferences preferences;
    /**
     * Created in initRetrofit inside onCreate, before the submit button can be tapped.
     */
    Login service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfecting);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorblue);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        mName = findViewById(R.id.perfecting_name_id);
        initRetrofit();
        findViewById(R.id.perfecting_submit_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected here, so the button never sends an empty username; a
                // name made only of spaces still passes.
                if (mName.getText().toString().equals("")) {
                    Toast.makeText(Perfecting.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else {
                    onSubmit();
                }
            }
        });
    }

    public void onSubmit() {
        Map<String, Object> map = new HashMap<>();
        // The user id is read from the shared "user" preferences; when the key is absent, an empty
        // id is sent.
        map.put("user_id", preferences.getString("mUser_Id2", ""));
        map.put("username", mName.getText().toString());
        service.getPerfecting(map).enqueue(new Callback<Students>() {
            @Override
            public void onResponse(Call<Students> call, Response<Students> response) {
                Students feng = response.body();
                // Retrofit gives a null body for an error status or an unparseable reply, and the
                // call then ends with no message.
                if (feng == null) {
                    return;
                }
                Toast.makeText(Perfecting.this, feng.getInfo(), Toast.LENGTH_SHORT).show();
                if (feng.getCode() == 200) {
                    // Only code 200 leaves the screen; any other code keeps the typed name for
                    // another try.
                    startActivity(new Intent(Perfecting.this, MainActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<Students> call, Throwable t) {
            }
        });
    }

    private void initRetrofit() {
        // Scalars is listed first, so plain string or primitive replies use it; object types such
        // as Students fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.school-app.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Login.class);
    }
}
