/*
 * Form screen that sends an application to join a department. It posts the typed reason, the
 * stored user id, and the department and club ids from its arguments through Work.getEnrol.
 * Whenever a reply body arrives while the fragment is attached, its info is toasted, and only code
 * 200 also closes the screen by going back. The first label leaves without sending anything.
 */
package com.example.a11860_000.myschool.Fragment.HomePage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * 申请加入部门
 */
public class ItemGroupEnrolFragment extends Fragment {
    TextView mContent;
    SharedPreferences preferences;
    Work service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_inform, container, false);
        mContent = v.findViewById(R.id.Inform_content_id);
        mContent.setHint("请输入申请理由");
        // The "user" preferences supply the user id under key mUser_Id2 when onEnrol builds the
        // request.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // service must exist before any click can reach onEnrol, so it is built here during view
        // creation.
        initRetrofit();
        v.findViewById(R.id.Inform_tv_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        v.findViewById(R.id.Inform_tv_id2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty reason is rejected; whitespace alone counts as text and
                // is sent.
                if (mContent.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入申请理由", Toast.LENGTH_SHORT).show();
                } else {
                    onEnrol();
                }
            }
        });
        return v;
    }

    /**
     * Reads the string arguments id and club_id at send time, so the fragment must have been
     * created with setArguments holding both.
     */
    public void onEnrol() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", preferences.getString("mUser_Id2", ""));
        map.put("branch_id", getArguments().getString("id"));
        map.put("club_id", getArguments().getString("club_id"));
        map.put("content", mContent.getText().toString());
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse on the main thread, so the Toast and back navigation below may run there.
        service.getEnrol(map).enqueue(new Callback<Students>() {
            @Override
            public void onResponse(Call<Students> call, Response<Students> response) {
                Students feng = response.body();
                // A null body means a non-success HTTP status, and a null activity means the
                // fragment was detached while waiting. Both cases end without any message.
                if (feng == null || getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), feng.getInfo(), Toast.LENGTH_SHORT).show();
                // 200 here is the success code inside the JSON reply, separate from the HTTP
                // status.
                if (feng.getCode() == 200) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<Students> call, Throwable t) {
            }
        });
    }

    /**
     * Scalars is registered before Gson, so String or primitive reply types are passed raw, while
     * model types such as Students fall through to Gson.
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
