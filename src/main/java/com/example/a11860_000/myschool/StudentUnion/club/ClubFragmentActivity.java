/*
 * Shows the school list and saves the tapped school's id as schoolId. The list request sends no
 * parameters. On code 200, each school is marked selected when its id equals the stored schoolId,
 * and this activity is registered as the row callback. Tapping a row moves the single selection to
 * it, saves its id and finishes. StudentFragment then reloads its departments with the new id when
 * it resumes.
 */
package com.example.a11860_000.myschool.StudentUnion.club;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.a11860_000.myschool.Adapter.StudentUnions.StudentUnionsAdapter;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.SortFeng;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.SortModel;
import com.example.a11860_000.myschool.Interface.StudentUnions.InStudent;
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
 * 选择学校，选中的学校 id 存为 schoolId
 */
public class ClubFragmentActivity extends AppCompatActivity implements InStudent {
    ListView mListView;
    SharedPreferences preferences;
    Work service;
    List<SortModel> mSortList;
    StudentUnionsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the department page's layout; its school label becomes a back button here.
        setContentView(R.layout.fragment_student);
        mListView = findViewById(R.id.student_listview_id);
        TextView mReturn = findViewById(R.id.student_school_tv_id);
        mReturn.setText("返回");
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        initRetrofit();
        onMessage();
    }

    public void onMessage() {
        // Empty map: the school list takes no form fields.
        service.getSchool(new HashMap<String, Object>()).enqueue(new Callback<SortFeng>() {
            @Override
            public void onResponse(Call<SortFeng> call, Response<SortFeng> response) {
                SortFeng feng = response.body();
                // A null body (error status or failed parse) or any non-200 code leaves the list
                // empty and shows no message.
                if (feng == null || feng.getCode() != 200) {
                    return;
                }
                mSortList = feng.getData();
                for (SortModel model : mSortList) {
                    // Example: if the stored id equals the second of three schools, only that
                    // school gets selects 1 and the other two get 0.
                    model.setSelects(model.getId().equals(preferences.getString("schoolId", "")) ? 1 : 0);
                }
                mAdapter = new StudentUnionsAdapter(ClubFragmentActivity.this, mSortList);
                mAdapter.setOnItemClickTwos(ClubFragmentActivity.this);
                mListView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<SortFeng> call, Throwable t) {
            }
        });
    }

    @Override
    public void OnRadioButtonClick(LinearLayout mAllLL, ImageView mIselect, final List<Map<String, Object>> mList) {
        // Position, Select and Id come from the first map; Position indexes into mSortList.
        final int position = (int) mList.get(0).get("Position");
        // The tick shows only when Select is 1; INVISIBLE hides it but keeps its layout space.
        mIselect.setVisibility((int) mList.get(0).get("Select") == 1 ? View.VISIBLE : View.INVISIBLE);
        mAllLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All rows are cleared before one is set, so exactly one stays selected.
                for (SortModel model : mSortList) {
                    model.setSelects(0);
                }
                mSortList.get(position).setSelects(1);
                mAdapter.notifyDataSetChanged();
                // commit writes synchronously, so the new id is stored before finish returns to
                // the screen that opened this one.
                preferences.edit().putString("schoolId", "" + mList.get(0).get("Id")).commit();
                finish();
            }
        });
    }

    private void initRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.campus.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Work.class);
    }
}
