/*
 * Loads one message record by the id passed in the fragment arguments and shows its name, title,
 * HTML content and time. onCreateView binds the views, reads the arguments and preferences, builds
 * the Retrofit service and sends getMessageDetails. The reply's time is in seconds; it is
 * multiplied by 1000 and formatted by getStrTime. The callbacks check mName for null to tell
 * whether the view has already been unbound.
 */
package com.example.a11860_000.myschool.StudentUnion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.a11860_000.myschool.Feng.ClubStudentUnion.MessagesDetailsFeng;
import com.example.a11860_000.myschool.Interface.StudentUnions.StudentUnionLoginIn;
import com.example.a11860_000.myschool.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MessageRecordDetails extends Fragment implements View.OnClickListener{

    @BindView(R.id.record_return2)
    TextView mReturn;
    @BindView(R.id.record_username)
    TextView mName;
    @BindView(R.id.record_content)
    TextView mContent;
    @BindView(R.id.record_title)
    TextView mTitle;
    @BindView(R.id.record_time)
    TextView mTime;

    Unbinder unbinder;

    StudentUnionLoginIn service;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * Null when there are no arguments or no "id" key; it is sent in the request unchanged.
     */
    String mId;
    /**
     * Read from preferences and logged, but not otherwise used in this class.
     */
    String mClubAdmin_id;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_message_record_details,container,false);
        unbinder= ButterKnife.bind(this,v);
        initView();
        initRetrofit();
        onMessage();
        return v;
    }
    public void initView(){
        mReturn.setOnClickListener(this);

        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mClubAdmin_id = preferences.getString("clubAdmin_id","");
        Log.e("yh","mClubAdmin_id--"+mClubAdmin_id);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mId= bundle.getString("id");
            Log.e("yh","mId---"+mId);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.record_return2:
                getActivity().onBackPressed();
                break;
        }
    }
    public void onMessage(){
        Map<String,Object> map=new HashMap<>();
        map.put("id",mId);
        Call<MessagesDetailsFeng> call=service.getMessageDetails(map);
        call.enqueue(new Callback<MessagesDetailsFeng>() {
            @Override
            public void onResponse(Call<MessagesDetailsFeng> call, Response<MessagesDetailsFeng> response) {
                MessagesDetailsFeng feng=response.body();
                if(feng!=null){
                    Log.e("yh",""+feng);
                    int code=feng.getCode();
                    String info=feng.getInfo();
                    if(code==200){
                        // The response getters map to the display as follows: getUser gives the
                        // name, getSchool_id the title, getUsername the content and getHead_pic
                        // the timestamp.
                        String name= feng.getUser();
                        String title= feng.getSchool_id();
                        String content= feng.getUsername();
                        String time= feng.getHead_pic();
                        // Converts seconds to milliseconds, e.g. "1500000000" becomes
                        // 1500000000000. A null or non-numeric value throws NumberFormatException.
                        long times =Long.parseLong(time)*1000;

                        // Every view update is guarded by mName, which unbind sets to null
                        // together with the other bound views.
                        if(mName!=null){
                            mName.setText(name);
                        }
                        if(mName!=null){
                            // Renders the HTML markup, and LinkMovementMethod makes any links in
                            // it clickable.
                            mContent.setText(Html.fromHtml(content));
                            mContent.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        if(mName!=null){
                            mTitle.setText(title);
                        }
                        if(mName!=null){
                            // getStrTime expects milliseconds as a string, so the long is turned
                            // back into text.
                            mTime.setText(getStrTime(times+""));
                        }
                    }else if(mName!=null){
                        Toast.makeText(getActivity(),info,Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<MessagesDetailsFeng> call, Throwable t) {
                if(mName!=null){
                    Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Parses a millisecond epoch string and formats it as yyyy-MM-dd HH:mm in the device's default
     * time zone; for example, "0" in UTC gives 1970-01-01 00:00. Non-numeric input throws
     * NumberFormatException.
     */
    public static String getStrTime(String timeStamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = Long.valueOf(timeStamp);
        String strTime = sdf.format(new Date(l));
        return strTime;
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
        // Releases the bound views; later callbacks then see mName as null and skip their updates.
        unbinder.unbind();
    }
}
