/*
 * Shows the details of one item picked from a list and lets the user apply to join it.
 * onCreateView binds the views and reads the user id, the school id and the item ids passed as
 * arguments. It then builds the Retrofit service and sends two independent requests. mySchoolName
 * fetches the user's school into mUserSchoolId. onMessage fetches the item, fills the views, wires
 * the join button and records in mIsSucceed whether is_pass came back null. A join click opens
 * ItemGroupEnrolFragment only when the stored school id matches the fetched one and mIsSucceed is
 * 1.
 */
package com.example.a11860_000.myschool.Fragment.HomePage.StudentUnion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.example.a11860_000.myschool.Feng.MySchoolIdFeng;
import com.example.a11860_000.myschool.Feng.StudentPartFengTwo;
import com.example.a11860_000.myschool.Fragment.HomePage.ItemGroupEnrolFragment;
import com.example.a11860_000.myschool.Interface.Work;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.utils.html.URLImageGetter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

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

public class StudentParticularsFragment extends Fragment {

    ImageView mReturn;
    TextView mTime, mItemTitle, mJoin;
    /**
     * mId, mClub_id and branch_name come from the fragment's arguments and are passed on unchanged
     * to ItemGroupEnrolFragment. mUserSchoolId stays null until mySchoolName gets a code-200
     * reply.
     */
    String mUserId, mUserSchoolId, mSchoolId, mClub_id, mId;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Work service;
    FragmentTransaction transaction;
    /**
     * Starts at 0, becomes 1 when the detail reply has a null is_pass, and 2 otherwise. Only 1
     * lets the join button open the enrol screen.
     */
    int mIsSucceed;
    String name = "";
    String branch_name = "";
    Unbinder unbinder;
    /**
     * ButterKnife's unbind() in onDestroyView sets these bound fields back to null, which is why
     * the callbacks test them before use.
     */
    @BindView(R.id.particulars_item_iv_id)
    ImageView mTu;
    @BindView(R.id.particulars_item_title_id)
    TextView mTitle;
    @BindView(R.id.particulars_item_content_id)
    TextView mContent;
    /**
     * These are looked up with findViewById, so unlike the bound fields they keep their references
     * after the view is destroyed.
     */
    TextView mStartTime, mEndTime;
    private DisplayImageOptions options;    //异步加载图片配置文件

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_student_particulars, container, false);

        // initView has to run first because it reads mUserId, which both requests send.
        initView(v);
        initRetrofit();
        // The two requests may finish in either order. The join check reads mUserSchoolId only
        // when the button is clicked.
        mySchoolName();

        onMessage();

        return v;
    }

    public void initView(View v) {
        mReturn = v.findViewById(R.id.particulars_return_id4);
        mJoin = v.findViewById(R.id.studentPart_item_tv_id);
        mTime = v.findViewById(R.id.studentUnion_item_time_id);
        mItemTitle = v.findViewById(R.id.StudentUnionRL_title_tv_id2);
        mStartTime = v.findViewById(R.id.start_time_id2);
        mEndTime = v.findViewById(R.id.end_time_id2);

        unbinder = ButterKnife.bind(this, v);

        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();

        mUserId = preferences.getString("mUser_Id2", "");
        Log.e("yh", "mUserId--" + mUserId);
        mSchoolId = preferences.getString("schoolId", "");
        Log.e("yh", "mSchoolId--" + mSchoolId);
        // With no arguments, mId and mClub_id stay null and branch_name keeps its empty default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString("id");
            mClub_id = bundle.getString("club_id");
            branch_name = bundle.getString("branch_name");
            Log.e("yh", "活动id部门id--" + mId);
        }

        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    public void onMessage() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The id taken from the arguments is sent under the branch_id key.
        map.put("branch_id", mId);
        map.put("user_id", mUserId);
        Call<StudentPartFengTwo> call = service.getStudentPart(map);
        call.enqueue(new Callback<StudentPartFengTwo>() {
            @Override
            public void onResponse(Call<StudentPartFengTwo> call, Response<StudentPartFengTwo> response) {
                StudentPartFengTwo feng = response.body();
                Log.e("yh----", "feng--" + feng);
                if (feng == null) {
                    return;
                }
                int code = feng.getCode();
                if (code == 200) {
                    StudentPartFengTwo.DataBean dataBean = feng.getData();
                    // Joining a null field with "" gives the text "null", which the start, end and
                    // thumb checks below treat like an empty value.
                    String content = "" + dataBean.getIntroduce();
                    String departmentName = "" + dataBean.getName();
                    String thumb = "" + dataBean.getThumb();
                    String add_time = dataBean.getAdd_time();
                    Object is_pass = dataBean.getIs_pass();
                    String start_time = "" + dataBean.getStart_time();
                    String end_time = "" + dataBean.getEnd_time();
                    Log.e("yh", "thumb--" + thumb);

                    // Because the join button is wired here, it does nothing until a detail reply
                    // with code 200 arrives.
                    onclicks();
                    if (start_time.equals("") | start_time.equals("null")) {
                        start_time = "";
                    } else {
                        // The reply holds seconds; multiplying by 1000 gives the milliseconds the
                        // formatter expects, for example 1500000000 becomes 1500000000000.
                        long longStartTime = Long.parseLong(start_time) * 1000;
                        start_time = getStartTime(longStartTime + "");
                    }
                    if (end_time.equals("") | end_time.equals("null")) {
                        end_time = "";
                    } else {
                        long longEndTime = Long.parseLong(end_time) * 1000;
                        end_time = getEndTime(longEndTime + "");
                    }

                    // add_time must be a numeric string of seconds; a null or non-numeric value
                    // throws NumberFormatException here.
                    long longAddTime = Long.parseLong(add_time) * 1000;

                    if (mTitle != null) {
                        // Both titles show the branch_name from the arguments, not the name in the
                        // reply.
                        mTitle.setText(branch_name);
                    }
                    if (mItemTitle != null) {
                        mItemTitle.setText(branch_name);
                    }
                    if (mContent != null && content != null) {
                        // URLImageGetter loads the images in the HTML using options, which
                        // initRetrofit set before this request was sent.
                        mContent.setText(Html.fromHtml(content, new URLImageGetter(content, getActivity(), mContent, options), null));
                    }
                    if (mTime != null) {
                        mTime.setText(getAddTime(longAddTime + ""));
                    }
                    if (mStartTime != null) {
                        mStartTime.setText(start_time);
                    }
                    if (mEndTime != null) {
                        mEndTime.setText(end_time);
                    }
                    if (!(thumb.equals("") | thumb.equals("null"))) {
                        if (mTu != null) {
                            // The thumb from the reply is joined to the site root before Glide
                            // loads it as a bitmap into mTu.
                            thumb = "http://www.campus.example" + thumb;
                            Glide.with(getActivity())
                                    .load(thumb)
                                    .asBitmap()
                                    .into(mTu);
                        }
                    }
                    // A null is_pass gives 1 and allows joining; any value at all gives 2.
                    if (is_pass == null) {
                        mIsSucceed = 1;
                        Log.e("yh", "is_pass---" + is_pass + "---");
                    } else {
                        mIsSucceed = 2;
                        Log.e("yh", "is_pass---" + is_pass + "---");
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentPartFengTwo> call, Throwable t) {
                // mTitle also serves as a check that the view still exists, since unbind clears
                // it.
                if (mTitle != null) {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void mySchoolName() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", mUserId);
        Call<MySchoolIdFeng> call = service.getMySchoolId(map);
        call.enqueue(new Callback<MySchoolIdFeng>() {
            @Override
            public void onResponse(Call<MySchoolIdFeng> call, Response<MySchoolIdFeng> response) {
                MySchoolIdFeng feng = response.body();
                Log.e("yh", "" + feng);
                if (feng == null) {
                    return;
                }
                int code = feng.getCode();
                if (code == 200) {
                    // Kept as text so it can be compared with the school id read from
                    // SharedPreferences; a null school id becomes "null".
                    mUserSchoolId = "" + feng.getData().getSchool_id();
                }
            }

            @Override
            public void onFailure(Call<MySchoolIdFeng> call, Throwable t) {
                if (mTitle != null) {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onclicks() {
        mJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mSchoolId defaults to "", so this call always has a receiver. Before
                // mySchoolName replies, mUserSchoolId is still null, which makes this false and
                // shows the mismatch message.
                if (mSchoolId.equals(mUserSchoolId)) {
                    if (mIsSucceed == 1) {
                        ItemGroupEnrolFragment fragment = new ItemGroupEnrolFragment();
                        transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Replacing the main container and adding the change to the back stack
                        // lets the back button return to this screen.
                        transaction.replace(R.id.Main_frameLayout_id, fragment);
                        transaction.addToBackStack(null);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mId);
                        bundle.putString("club_id", mClub_id);
                        bundle.putString("branch_name", branch_name);
                        // The arguments are set before commit so the enrol screen can read them
                        // once it starts.
                        fragment.setArguments(bundle);
                        transaction.commit();
                    } else {
                        Toast.makeText(getActivity(), "请勿重复申请", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "所选学校与您的学校不符，请修改后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 时间戳转日期  年-月-日 时:分
     *
     * @param timeStamp 毫秒时间戳
     * @return 格式化后的日期
     */
    public static String getAddTime(String timeStamp) {
        // Uses the device's default time zone and locale, so the same timestamp can show different
        // clock times on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = Long.valueOf(timeStamp);
        String time = sdf.format(new Date(l));
        return time;
    }

    /**
     * 时间戳转日期  年-月-日
     *
     * @param timeStamp 毫秒时间戳
     * @return 格式化后的日期
     */
    public static String getStartTime(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Long.valueOf throws NumberFormatException for non-numeric text. Callers pass the
        // millisecond value, already multiplied, as a string.
        long l = Long.valueOf(timeStamp);
        String time = sdf.format(new Date(l));
        return time;
    }

    /**
     * 时间戳转日期  月-日
     *
     * @param timeStamp 毫秒时间戳
     * @return 格式化后的日期
     */
    public static String getEndTime(String timeStamp) {
        // Leaves out the year, so the end date shows only the month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        long l = Long.valueOf(timeStamp);
        String time = sdf.format(new Date(l));
        return time;
    }

    private void initRetrofit() {
        // The scalars converter is tried first and handles only String and primitive types; Gson
        // converts the typed replies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.campus.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(Work.class);

        // Built here because onMessage's reply uses these options for the images inside the HTML
        // content, and initRetrofit runs before onMessage.
        options = new DisplayImageOptions.Builder()
                //设置正在加载中的图片
                .showImageOnLoading(R.mipmap.ic_launcher)
                //设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.mipmap.ic_launcher)
                //设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                //设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                //保留Exif信息
                .considerExifParams(true)
                //设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                //设置图片可以显示的样式
                .displayer(new FadeInBitmapDisplayer(300))
                .build();//构建完成
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in initView. Requests still in flight may call back
        // afterwards and find the bound views null.
        unbinder.unbind();
    }

}
