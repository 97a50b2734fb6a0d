/*
 * Lists the notices the current student has received. On view creation it builds the Message
 * service and asks getStudentMessage for the stored user id. A 200 reply fills the list through a
 * MessageAdapter that shows content as HTML, with this fragment as its Announcement callback.
 * unClick then makes each row open ItemAnnouncementTwo for that notice's id.
 */
package com.example.a11860_000.myschool.Fragment.Message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.a11860_000.myschool.Adapter.Inter.Announcement;
import com.example.a11860_000.myschool.Adapter.Message.MessageAdapter;
import com.example.a11860_000.myschool.Feng.Message.Notice;
import com.example.a11860_000.myschool.Interface.Message;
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
 * 学生收到的学生会通知，点开是 ItemAnnouncementTwo（type "1"）
 */
public class StudentMessageFragment extends Fragment implements Announcement {
    ListView mListView;
    Message service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        mListView = v.findViewById(R.id.Message_listview_id);
        // The pull gesture on the refresh container is switched off, so the list loads only when
        // the view is created.
        v.findViewById(R.id.refreshLayout_id6).setEnabled(false);
        // Must precede onMessage, which uses service at once.
        initRetrofit();
        onMessage();
        return v;
    }

    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("mUser_Id2", ""));
        service.getStudentMessage(map).enqueue(new Callback<Notice>() {
            @Override
            public void onResponse(Call<Notice> call, Response<Notice> response) {
                Notice feng = response.body();
                if (feng == null || getActivity() == null) {
                    return;
                }
                // Any other code shows the server's info text and leaves the new list empty.
                if (feng.getCode() == 200) {
                    MessageAdapter adapter = new MessageAdapter(getActivity(), feng.getData());
                    // The callback is set before setAdapter so it is in place when MessageAdapter
                    // calls it while drawing the first rows.
                    adapter.setonTextViewCheck(StudentMessageFragment.this);
                    adapter.setHtml(true);
                    mListView.setAdapter(adapter);
                } else {
                    Toast.makeText(getActivity(), feng.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Notice> call, Throwable t) {
            }
        });
    }

    @Override
    public void unClick(RelativeLayout mRelativeLayout, final List<Map<String, Object>> mList) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemAnnouncementTwo fragment = new ItemAnnouncementTwo();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // The id is stored as an Integer, and string concatenation turns, for example, 42
                // into "42" for the string argument.
                bundle.putString("rec_id", "" + mList.get(0).get("id"));
                fragment.setArguments(bundle);
                // replace plus addToBackStack(null) lets back return to this list, which recreates
                // the view and runs onMessage again, reloading the notices.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.Main_frameLayout_id, fragment).addToBackStack(null).commit();
            }
        });
    }

    /**
     * Scalars precedes Gson, so the Notice replies of this interface are converted by Gson.
     */
    private void initRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.schoolapp.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Message.class);
    }
}
