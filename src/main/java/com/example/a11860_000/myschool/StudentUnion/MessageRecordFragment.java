/*
 * Lists the notices sent by the student union for the stored user and handles the actions on each
 * row. onCreateView builds the service and then requests the list. A code 200 reply becomes the
 * adapter data, with this fragment registered for the row callbacks. Row taps push a detail or
 * leave page onto the back stack, carrying the row id and a types value. Delete posts the id,
 * removes matching rows from the shared list and refreshes the adapter.
 */
package com.example.a11860_000.myschool.StudentUnion;

import android.content.Context;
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

import com.example.a11860_000.myschool.Adapter.StudentUnions.StudentUnionsMessage;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.MessagesFeng;
import com.example.a11860_000.myschool.Feng.Students;
import com.example.a11860_000.myschool.Interface.StudentUnions.MessagesIn;
import com.example.a11860_000.myschool.Interface.StudentUnions.StudentUnionLoginIn;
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
 * 学生会发出的通知记录
 */
public class MessageRecordFragment extends Fragment implements MessagesIn {
    ListView mListView;
    SharedPreferences preferences;
    StudentUnionLoginIn service;
    /**
     * Holds the list from the last successful reply; deletion edits it and hands it back to the
     * adapter through setData.
     */
    List<MessagesFeng.DataBean> mBeanList;
    StudentUnionsMessage mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the underway layout for its list view.
        View v = inflater.inflate(R.layout.fragment_underway, container, false);
        mListView = v.findViewById(R.id.underway_listview_id);
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The service must exist before onMessage enqueues its call.
        initRetrofit();
        onMessage();
        return v;
    }

    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", preferences.getString("mUser_Id2", ""));
        service.getMessages(map).enqueue(new Callback<MessagesFeng>() {
            @Override
            public void onResponse(Call<MessagesFeng> call, Response<MessagesFeng> response) {
                MessagesFeng feng = response.body();
                // getActivity is null once the fragment is detached, so a late reply is dropped.
                if (feng == null || getActivity() == null) {
                    return;
                }
                if (feng.getCode() == 200) {
                    mBeanList = feng.getData();
                    mAdapter = new StudentUnionsMessage(getActivity(), mBeanList);
                    // Registers this fragment as the adapter's callback for the MessagesIn
                    // methods.
                    mAdapter.setOnItemClicks(MessageRecordFragment.this);
                    mListView.setAdapter(mAdapter);
                } else {
                    Toast.makeText(getActivity(), feng.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MessagesFeng> call, Throwable t) {
            }
        });
    }

    @Override
    public void onItemClicks(RelativeLayout mRLayout, TextView mLeave, TextView mCheck, final List<Map<String, Object>> mList) {
        // One listener serves all three views and tells them apart by the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a view with id allRLayout_id opens MessageRecordDetails with types 2.
                // leave_tv_id opens LeaveFragment with types 1. Any other view, such as the check
                // view, opens LeaveFragment with types 2.
                Fragment fragment = view.getId() == R.id.allRLayout_id ? new MessageRecordDetails() : new LeaveFragment();
                Bundle bundle = new Bundle();
                // The row id is read from the first map and turned into a string by concatenation,
                // so numeric and text ids both work.
                bundle.putString("id", "" + mList.get(0).get("id"));
                bundle.putString("types", view.getId() == R.id.leave_tv_id ? "1" : "2");
                fragment.setArguments(bundle);
                // The back-stack entry lets Back return to this list; MainActivity clears it on a
                // tab switch.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.Main_frameLayout_id, fragment).addToBackStack(null).commit();
            }
        };
        mRLayout.setOnClickListener(listener);
        mLeave.setOnClickListener(listener);
        mCheck.setOnClickListener(listener);
    }

    @Override
    public void onItemDeletes(TextView mDeletes, final List<Map<String, Object>> mList) {
        mDeletes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time and kept final for the reply callback, which
                // filters rows by it.
                final String id = "" + mList.get(0).get("id");
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                service.getDelete(map).enqueue(new Callback<Students>() {
                    @Override
                    public void onResponse(Call<Students> call, Response<Students> response) {
                        Students feng = response.body();
                        if (feng == null || getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), feng.getInfo(), Toast.LENGTH_SHORT).show();
                        if (feng.getCode() == 200) {
                            // Each row whose id equals the deleted id is removed, comparing the
                            // ids as strings.
                            for (int i = 0; i < mBeanList.size(); i++) {
                                if (mBeanList.get(i).getId().equals(id)) {
                                    mBeanList.remove(i);
                                }
                            }
                            // setData followed by notifyDataSetChanged redraws the list without
                            // the deleted row.
                            mAdapter.setData(mBeanList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<Students> call, Throwable t) {
                    }
                });
            }
        });
    }

    private void initRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.school-app.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(StudentUnionLoginIn.class);
    }
}
