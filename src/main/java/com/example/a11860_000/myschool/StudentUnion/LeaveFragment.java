/*
 * Shows a list fetched for an inform id and a type, both passed in the fragment arguments.
 * onCreateView binds the views and reads the arguments, which also choose the title ("1" gives
 * 请假状态, anything else 查看状态). It then builds the Retrofit service and sends the getNumber request.
 * On code 200 the rows go into a LeaveCheckAdapter; otherwise the list is cleared and the server's
 * info is toasted. The callbacks treat a null mMylistview as a sign that the view was destroyed
 * and the reply arrived too late.
 */
package com.example.a11860_000.myschool.StudentUnion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.a11860_000.myschool.Adapter.ClubStudentUnion.LeaveCheckAdapter;
import com.example.a11860_000.myschool.Feng.ClubStudentUnion.NumberFeng;
import com.example.a11860_000.myschool.Interface.StudentUnions.StudentUnionLoginIn;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.utils.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class LeaveFragment extends Fragment implements View.OnClickListener{

    @BindView(R.id.return_tv_id)
    TextView mReturn;
    @BindView(R.id.title_tv_id)
    TextView mTitle;
    @BindView(R.id.mylistview_id)
    MyListView mMylistview;

    Unbinder unbinder;

    StudentUnionLoginIn service;
    LeaveCheckAdapter mAdapter;
    /**
     * Stays "" when no arguments were set, and is sent in the request as is.
     */
    String mId="";
    String types="";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View v=inflater.inflate(R.layout.fragment_leave,container,false);
       unbinder= ButterKnife.bind(this,v);
       // initView must run before onMessage because it fills mId and types, and initRetrofit must
       // run before it because it creates service.
       initView();
       initRetrofit();
       onMessage();
        return v;
    }
    public void initView(){
        mReturn.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mId= bundle.getString("id");
            // When a bundle is present it must contain "types", because equals is called on the
            // value on the next line.
            types= bundle.getString("types");
            Log.e("yh","mId---"+mId+"--types--"+types);
            if(types.equals("1")){
                mTitle.setText("请假状态");
            }else{
                mTitle.setText("查看状态");
            }
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_tv_id:
                // Hands the back action to the host activity.
                getActivity().onBackPressed();
                break;
        }
    }
    public void onMessage(){
        Map<String,Object> map=new HashMap<>();
        map.put("inform_id",mId);
        map.put("type",types);
        Call<NumberFeng> call=service.getNumber(map);
        call.enqueue(new Callback<NumberFeng>() {
            @Override
            public void onResponse(Call<NumberFeng> call, Response<NumberFeng> response) {
                NumberFeng feng=response.body();
                Log.e("yh",""+feng);
                // mMylistview becomes null after unbind in onDestroyView, so a reply that arrives
                // after the view is gone is ignored.
                if(feng==null||mMylistview==null){
                    return;
                }
                int code=feng.getCode();
                String info=feng.getInfo();
                if(code==200){
                    List<NumberFeng.DataBean> beanList=feng.getData();
                    // types is passed through so the adapter receives the same type value used in
                    // the request.
                    mAdapter=new LeaveCheckAdapter(getActivity(),beanList,types);
                    mMylistview.setAdapter(mAdapter);
                }else{
                    // Removes the rows from any earlier load before showing the server's message.
                    mMylistview.setAdapter(null);
                    Toast.makeText(getActivity(),""+info,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NumberFeng> call, Throwable t) {
                if(mMylistview!=null){
                    Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    private void initRetrofit(){

        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("http://www.school-app.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service=retrofit.create(StudentUnionLoginIn.class);

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields, which the request callbacks test to detect a destroyed view.
        unbinder.unbind();
    }
}
