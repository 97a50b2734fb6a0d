/*
 * Lists the departments of the stored school for the group type in mType: 1 here and 2 in
 * ClubFragment. The school label opens ClubFragmentActivity to pick a school. Because onResume
 * reloads the list, returning from the picker shows the new school's departments. Tapping a row
 * makes it the only selection and pushes StudentParticularsFragment with that department's id,
 * club id and name.
 */
package com.example.a11860_000.myschool.StudentUnion.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.a11860_000.myschool.Adapter.StudentUnions.StudentUnionsAdapter;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.SortFeng;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.SortModel;
import com.example.a11860_000.myschool.Fragment.HomePage.StudentUnion.StudentParticularsFragment;
import com.example.a11860_000.myschool.Interface.StudentUnions.InStudent;
import com.example.a11860_000.myschool.Interface.Work;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.StudentUnion.club.ClubFragmentActivity;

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
 * 所选学校学生会的部门，ClubFragment 是社团的
 */
public class StudentFragment extends Fragment implements InStudent {
    ListView mListView;
    SharedPreferences preferences;
    Work service;
    List<SortModel> mSortList;
    StudentUnionsAdapter mAdapter;
    /**
     * Sent as the type field; subclasses overwrite it in their constructors, which run after this
     * initializer.
     */
    protected String mType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student, container, false);
        mListView = v.findViewById(R.id.student_listview_id);
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        v.findViewById(R.id.student_school_tv_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ClubFragmentActivity.class));
            }
        });
        // The service is built here, and onCreateView runs before onResume, so it already exists
        // when onMessage first uses it.
        initRetrofit();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the school picker.
        onMessage();
    }

    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        // schoolId is whatever ClubFragmentActivity last saved, or empty if no school was picked.
        map.put("school_id", preferences.getString("schoolId", ""));
        map.put("type", mType);
        service.getBranch(map).enqueue(new Callback<SortFeng>() {
            @Override
            public void onResponse(Call<SortFeng> call, Response<SortFeng> response) {
                SortFeng feng = response.body();
                // A null body or any code other than 200 leaves the list as it was.
                if (feng == null || feng.getCode() != 200) {
                    return;
                }
                mSortList = feng.getData();
                mAdapter = new StudentUnionsAdapter(getActivity(), mSortList);
                mAdapter.setOnItemClick(StudentFragment.this);
                mListView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<SortFeng> call, Throwable t) {
            }
        });
    }

    @Override
    public void OnRadioButtonClick(LinearLayout mAllLL, ImageView mIselect, final List<Map<String, Object>> mList) {
        // Position indexes into mSortList and Select drives the tick; both are read from the first
        // map.
        final int position = (int) mList.get(0).get("Position");
        mIselect.setVisibility((int) mList.get(0).get("Select") == 1 ? View.VISIBLE : View.INVISIBLE);
        mAllLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every row first keeps a single selection, and notifyDataSetChanged
                // redraws the ticks.
                for (SortModel model : mSortList) {
                    model.setSelects(0);
                }
                SortModel model = mSortList.get(position);
                model.setSelects(1);
                mAdapter.notifyDataSetChanged();
                StudentParticularsFragment fragment = new StudentParticularsFragment();
                Bundle bundle = new Bundle();
                // Example: tapping the row at position 2 sends that model's id, club_id and name
                // under the keys id, club_id and branch_name.
                bundle.putString("id", model.getId());
                bundle.putString("club_id", model.getClub_id());
                bundle.putString("branch_name", model.getName());
                fragment.setArguments(bundle);
                // The back-stack entry lets Back return to this list; MainActivity pops it on a
                // tab switch.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.Main_frameLayout_id, fragment).addToBackStack(null).commit();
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
