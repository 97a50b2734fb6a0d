/*
 * Shows the user's in-progress part-time jobs. On view creation it opens the "user" preferences,
 * builds the Work service and asks getUnderway for the stored user id. A 200 reply fills the list
 * through UnderwayFragmentAdapter with this fragment as its GroupInformationTu callback. Onclick
 * then wires two actions per row: the row opens ItemAnnouncementTwo with type "2" and the job id,
 * and mFinish stores the job and company ids in preferences before starting ItemCompanyActivity.
 */
package com.example.a11860_000.myschool.Fragment.Mine.MyMine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a11860_000.myschool.Adapter.MyJob.UnderwayFragmentAdapter;
import com.example.a11860_000.myschool.Feng.PartTimeJob;
import com.example.a11860_000.myschool.Fragment.HomePage.ItemCompanyActivity;
import com.example.a11860_000.myschool.Fragment.Message.ItemAnnouncementTwo;
import com.example.a11860_000.myschool.Interface.CallBack.GroupInformationTu;
import com.example.a11860_000.myschool.Interface.Work;
import com.example.a11860_000.myschool.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 我的兼职：进行中
 */
public class UnderwayFragment extends Fragment implements GroupInformationTu {
    ListView mListView;
    SharedPreferences preferences;
    /**
     * Kept from onCreateView so the row handlers can write ids later without opening the
     * preferences again.
     */
    SharedPreferences.Editor editor;
    Work service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_underway, container, false);
        mListView = v.findViewById(R.id.underway_listview_id);
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        initRetrofit();
        // Runs after initRetrofit because it uses service at once. The list is fetched again
        // whenever the view is recreated, such as on return from the back stack.
        onMessage();
        return v;
    }

    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", preferences.getString("mUser_Id2", ""));
        service.getUnderway(map).enqueue(new Callback<PartTimeJob>() {
            @Override
            public void onResponse(Call<PartTimeJob> call, Response<PartTimeJob> response) {
                PartTimeJob feng = response.body();
                if (feng == null || getActivity() == null) {
                    return;
                }
                if (feng.getCode() == 200) {
                    UnderwayFragmentAdapter adapter = new UnderwayFragmentAdapter(getActivity(), feng.getData(), 0);
                    // Registers this fragment so the adapter can hand each row's views and data to
                    // Onclick.
                    adapter.setMyOnclick(UnderwayFragment.this);
                    mListView.setAdapter(adapter);
                } else {
                    Toast.makeText(getActivity(), feng.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PartTimeJob> call, Throwable t) {
            }
        });
    }

    @Override
    public void Onclick(TextView mFinish, RelativeLayout mRLayout, final List<Map<String, Object>> mList) {
        mRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemAnnouncementTwo fragment = new ItemAnnouncementTwo();
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // String concatenation turns the map value into text, so an int id 7 becomes "7",
                // and a missing key becomes "null".
                bundle.putString("rec_id", "" + mList.get(0).get("id"));
                fragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.Main_frameLayout_id, fragment).addToBackStack(null).commit();
            }
        });
        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids go into the "user" preferences, not into the Intent, which carries no
                // extras.
                editor.putString("id", "" + mList.get(0).get("id"));
                editor.putString("company_id", "" + mList.get(0).get("company_id"));
                // commit stores the values synchronously, so they are written before startActivity
                // runs.
                editor.commit();
                startActivity(new Intent(getActivity(), ItemCompanyActivity.class));
            }
        });
    }

    /**
     * Scalars is tried before Gson, so the PartTimeJob reply is converted by Gson.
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
