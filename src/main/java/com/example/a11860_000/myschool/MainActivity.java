/*
 * Home screen that shows either a QQ/WeChat login panel or a six-tab bar, chosen by the stored
 * isLoops flag. Each tab replaces the fragment in the main frame after clearing its back stack. A
 * login button asks the social login library for the account profile, stores its identifiers in
 * the "user" preferences and opens the binding screen. onCreate and onNewIntent both run the login
 * check, which opens the first tab when the user is logged in.
 */
package com.example.a11860_000.myschool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.example.a11860_000.myschool.Fragment.Message.MessageFragment;
import com.example.a11860_000.myschool.Fragment.Message.StudentMessageFragment;
import com.example.a11860_000.myschool.Fragment.Mine.MyMine.UnderwayFragment;
import com.example.a11860_000.myschool.OpeningThePage.tui.APPActivityManager;
import com.example.a11860_000.myschool.RegisterLogin.QqLogin.registration.LoginBinDingActivity;
import com.example.a11860_000.myschool.StudentUnion.MessageRecordFragment;
import com.example.a11860_000.myschool.StudentUnion.club.ClubFragment;
import com.example.a11860_000.myschool.StudentUnion.student.StudentFragment;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout mLogin, mTab;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    UMShareAPI mShareAPI;
    /**
     * The first id has no case of its own in onClick; it falls to the default branch and shows
     * MessageFragment.
     */
    int[] mTabIds = {R.id.main_tab_id1, R.id.main_tab_id2, R.id.main_tab_id3,
            R.id.main_tab_id4, R.id.main_tab_id5, R.id.main_tab_id6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered so that APPActivityManager.exitApp can finish this activity together with the
        // others.
        APPActivityManager.addActivity(this);
        mShareAPI = UMShareAPI.get(this);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();
        mLogin = findViewById(R.id.login_ll_id);
        mTab = findViewById(R.id.main_tab_ll_id);
        findViewById(R.id.main_qq_id).setOnClickListener(this);
        findViewById(R.id.main_wx_id).setOnClickListener(this);
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        onLoginState();
    }

    /**
     * Runs the same login check as onCreate when an existing instance is handed a new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onLoginState();
    }

    //未登录先选择QQ或微信登录
    public void onLoginState() {
        // The user counts as logged in only when isLoops is exactly 1; a missing key reads as 0
        // and shows the login panel.
        boolean isLogin = preferences.getInt("isLoops", 0) == 1;
        mLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mTab.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (isLogin) {
            // Selects the first tab by passing its view to onClick, where it lands in the default
            // branch.
            onClick(findViewById(R.id.main_tab_id1));
        }
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {
            case R.id.main_qq_id:
                // The login buttons return early, so the current fragment stays in place while the
                // profile request runs.
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                return;
            case R.id.main_wx_id:
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                return;
            case R.id.main_tab_id2:
                fragment = new StudentMessageFragment();
                break;
            case R.id.main_tab_id3:
                fragment = new UnderwayFragment();
                break;
            case R.id.main_tab_id4:
                fragment = new StudentFragment();
                break;
            case R.id.main_tab_id5:
                fragment = new ClubFragment();
                break;
            case R.id.main_tab_id6:
                fragment = new MessageRecordFragment();
                break;
            default:
                fragment = new MessageFragment();
        }
        // Pops every back-stack entry, including detail pages pushed by StudentFragment or
        // MessageRecordFragment, so Back after a tab switch does not lead into another tab's
        // pages.
        getSupportFragmentManager().popBackStack(null, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.Main_frameLayout_id, fragment).commit();
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.QQ) {
                // wxIsQq records which pair of keys was written: 0 goes with openId and qqName, 1
                // with unionid and nickname.
                editor.putString("openId", data.get("openid"));
                editor.putString("qqName", data.get("name"));
                editor.putInt("wxIsQq", 0);
            } else {
                editor.putString("unionid", data.get("unionid"));
                editor.putString("nickname", data.get("name"));
                editor.putInt("wxIsQq", 1);
            }
            // commit writes synchronously, so the values are stored before LoginBinDingActivity
            // starts.
            editor.commit();
            startActivity(new Intent(MainActivity.this, LoginBinDingActivity.class));
        }
    };
}
