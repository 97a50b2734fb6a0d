/*
 * Shows a screen where the user types a report and sends it to the server. onCreateView inflates
 * the layout and wires the back and submit buttons. It also reads the user, company and item ids
 * from the "user" SharedPreferences, then builds the Retrofit service. The ids are read once, when
 * the view is created, so every later submit uses the values that were stored at that moment.
 * message() sends those ids and the typed text through Work.getReport. A reply with code 200 shows
 * the server's info text and goes back; any other code shows the text and stays on the screen.
 */
package com.example.a11860_000.myschool.Fragment.HomePage.StudentUnion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a11860_000.myschool.Feng.Students;
import com.example.a11860_000.myschool.Interface.Work;
import com.example.a11860_000.myschool.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ItemInformFragment extends Fragment {

    TextView mReturn, mContent, mSubmit;
    Work service;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Read from SharedPreferences in onCreateView. Each one falls back to an empty string when its
     * key is missing, and message() sends them unchanged.
     */
    String mUserId, mCompanyId, mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_inform, container, false);

        mReturn = v.findViewById(R.id.Inform_tv_id);
        mContent = v.findViewById(R.id.Inform_content_id);
        mSubmit = v.findViewById(R.id.Inform_tv_id2);

        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected here; text made only of spaces passes
                // and is sent.
                if (mContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入投诉内容", Toast.LENGTH_SHORT).show();
                } else {
                    message();
                }
            }
        });

        mUserId = preferences.getString("mUser_Id2", "");
        Log.e("yh", "mUserId--" + mUserId);
        mCompanyId = preferences.getString("company_id", "");
        Log.e("yh", "mCompanyId--" + mCompanyId);
        mId = preferences.getString("id", "");
        Log.e("yh", "mId--" + mId);

        // message() uses service, so it has to exist before any submit click. It is built here,
        // before the view is returned and can be clicked.
        initRetrofit();

        return v;
    }

    public void message() {
        String content = mContent.getText().toString();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("company_id", mCompanyId);
        map.put("user_id", mUserId);
        map.put("id", mId);
        map.put("content", content);
        // enqueue runs the request off the main thread, and Retrofit delivers onResponse and
        // onFailure on the Android main thread, so the Toasts and back navigation below can touch
        // the UI.
        Call<Students> call = service.getReport(map);
        call.enqueue(new Callback<Students>() {
            @Override
            public void onResponse(Call<Students> call, Response<Students> response) {
                Students feng = response.body();
                Log.e("yh", "" + feng);
                // The reply can arrive after the fragment has left its activity, and getActivity()
                // is then null. body() is null for a non-2xx status.
                if (feng == null || getActivity() == null) {
                    return;
                }
                int code = feng.getCode();
                String info = feng.getInfo();
                if (code == 200) {
                    Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                } else {
                    Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Students> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The scalars converter is registered first and handles only String and primitive types, so
     * typed replies such as Students fall through to Gson.
     */
    private void initRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.campus.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Work.class);
    }
}
