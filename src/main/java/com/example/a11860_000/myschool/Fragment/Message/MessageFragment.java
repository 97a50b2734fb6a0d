/*
 * Lists notices in a ListView inside a RefreshLayout and pages through them by id. onCreateView
 * builds the Retrofit service, requests the first page and registers this fragment for pull-down
 * refresh and bottom loading. onMessage replaces the list and adapter, while onMessageUpper sends
 * the last item id stored in endId and appends the next page to the same list. The adapter calls
 * back into unClick so that tapping a row opens ItemAnnouncement with that row's text. While the
 * fragment is resumed, the back key on this view exits the app instead of popping fragments.
 */
package com.example.a11860_000.myschool.Fragment.Message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.a11860_000.myschool.Adapter.Inter.Announcement;
import com.example.a11860_000.myschool.Adapter.Message.MessageAdapter;
import com.example.a11860_000.myschool.Feng.Message.Notice;
import com.example.a11860_000.myschool.Interface.Message;
import com.example.a11860_000.myschool.ListViewRefresh.RefreshLayout;
import com.example.a11860_000.myschool.OpeningThePage.tui.APPActivityManager;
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

public class MessageFragment extends Fragment implements Announcement, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    ListView Message_listview_id;
    List<Map<String, Object>> HomePagelist;
    MessageAdapter mAdapter;

    FragmentTransaction mTransaction;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * This list is shared with the adapter; onMessageUpper appends to it, so onMessage must have
     * filled it first.
     */
    List<Notice.DataBean> mDataBeanList;

    Unbinder unbinder;
    //---------------------------下拉刷新-----------------------------------
    @BindView(R.id.refreshLayout_id6)
    RefreshLayout refreshLayout;
    /**
     * Id of the last loaded notice as text, sent as "id" to fetch the next page; e.g. a last id of
     * 57 is stored as "57".
     */
    String endId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message, container, false);
        Message_listview_id = v.findViewById(R.id.Message_listview_id);
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Binding must come before the refreshLayout setup below, which uses the bound field.
        unbinder = ButterKnife.bind(this, v);
        // The service must exist before onMessage sends the first request.
        initRetrofit();
        onMessage();
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_green_light);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                android.R.color.holo_green_light);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        return v;
    }

    @Override
    public void onRefresh() {
        // Reloads after a 3000 ms delay. The spinner is cleared as soon as the request is queued,
        // not when the response arrives. The null check skips the work once unbind has cleared
        // refreshLayout.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (refreshLayout != null) {
                    Log.e("yh", "下");
                    onMessage();
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 3000);
    }

    @Override
    public void onLoad() {
        // Loads the next page after a 2000 ms delay and clears the loading indicator once the
        // request is queued.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (refreshLayout != null) {
                    Log.e("yh", "上");
                    onMessageUpper();
                    refreshLayout.setLoading(false);
                }
            }
        }, 2000);
    }

    /**
     * Sends an empty parameter map, so the server returns the first page.
     */
    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        Call<Notice> call = service.getNotice(map);
        call.enqueue(new Callback<Notice>() {
            @Override
            public void onResponse(Call<Notice> call, Response<Notice> response) {
                Notice feng = response.body();
                Log.e("yh", "" + feng);
                if (feng == null) {
                    return;
                }
                int code = feng.getCode();
                String info = feng.getInfo();
                if (code == 200) {
                    mDataBeanList = feng.getData();
                    // endId is updated only when the page has items, so an empty first page keeps
                    // any earlier value.
                    if (mDataBeanList.size() > 0) {
                        endId = mDataBeanList.get(mDataBeanList.size() - 1).getId() + "";
                    }
                    // A new adapter is created on each refresh and registers this fragment as its
                    // click callback.
                    mAdapter = new MessageAdapter(getActivity(), mDataBeanList);
                    Message_listview_id.setAdapter(mAdapter);
                    mAdapter.setonTextViewCheck(MessageFragment.this);
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<Notice> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the page after endId and adds its items to the end of the current list.
     */
    public void onMessageUpper() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", endId);
        Call<Notice> call = service.getNotice(map);
        call.enqueue(new Callback<Notice>() {
            @Override
            public void onResponse(Call<Notice> call, Response<Notice> response) {
                Notice feng = response.body();
                Log.e("yh", "" + feng);
                if (feng == null) {
                    return;
                }
                int code = feng.getCode();
                String info = feng.getInfo();
                if (code == 200) {
                    List<Notice.DataBean> mDataBeanLists = feng.getData();
                    // New items are appended in server order, after those already shown.
                    for (int i = 0; i < mDataBeanLists.size(); i++) {
                        mDataBeanList.add(mDataBeanLists.get(i));
                    }
                    // An empty page leaves the same last item in place, so the next load sends the
                    // same id again.
                    if (mDataBeanList.size() > 0) {
                        endId = mDataBeanList.get(mDataBeanList.size() - 1).getId() + "";
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call<Notice> call, Throwable t) {

            }
        });
    }

    //-----------------------------------网络请求代码-----------------------------------
    Message service;

    private void initRetrofit() {
        // 创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.schoolapp.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // 创建网络请求接口的实例
        service = retrofit.create(Message.class);
    }

    @Override

    public void unClick(RelativeLayout mRelativeLayout, final List<Map<String, Object>> mList) {
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = (String) mList.get(0).get("content");
                String title = (String) mList.get(0).get("title");
                String time = (String) mList.get(0).get("time");
                int id = ((int) mList.get(0).get("id"));
                Log.e("yh", "id--" + id);
                ItemAnnouncement fragment = new ItemAnnouncement();
                mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                mTransaction.replace(R.id.Main_frameLayout_id, fragment);
                mTransaction.addToBackStack(null);

                //初始化Bundle,并传递数据
                Bundle bundle = new Bundle();
                // Type "0" is passed with the text fields themselves, so the target gets the
                // content rather than a record id.
                bundle.putString("type", "0");
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("time", time);
                fragment.setArguments(bundle);

                // Arguments are set before commit, so the new fragment has them when it is
                // created.
                mTransaction.commit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through the listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one press once; returning true consumes the
                // back key, so no fragment is popped.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        APPActivityManager.exitApp(getActivity());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets refreshLayout to null, which the delayed runnables check before doing any
        // work.
        unbinder.unbind();
    }
}
