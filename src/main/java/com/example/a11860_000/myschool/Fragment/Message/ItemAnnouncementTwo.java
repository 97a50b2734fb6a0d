/*
 * Shows the details of one message item, chosen by the "type" and "rec_id" arguments. Type "1"
 * loads a student notice through getStudentDetails and offers a leave button. Type "2" loads a
 * company item through getFirmPartDetails and hides that button. onCreateView builds the Retrofit
 * service before initView, because initView starts the request that needs it. Each request runs
 * asynchronously, and its callback writes the title, content and time into the views, rendering
 * HTML and loading inline images with the shared display options. The leave button sends a request
 * keyed by the same record id and locks itself once the server answers with code 200.
 */
package com.example.a11860_000.myschool.Fragment.Message;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.a11860_000.myschool.Feng.Message.LeaveFeng;
import com.example.a11860_000.myschool.Feng.Message.LetterDetails;
import com.example.a11860_000.myschool.Feng.Message.StudentDetails;
import com.example.a11860_000.myschool.Interface.Message;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.utils.html.URLImageGetter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.utils.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ItemAnnouncementTwo extends Fragment {
    /**
     * Bound by ButterKnife and set back to null by unbind in onDestroyView, which is why every
     * callback checks it before touching any view.
     */
    @BindView(R.id.leave_tv_id)
    TextView mLeave;
    Unbinder unbinder;
    private DisplayImageOptions options;
    TextView mReturn, mTime, mContent, mHeadings, mTvTime;
    /**
     * type starts as "" so that, when the fragment has no arguments, neither branch in initView
     * matches and no request is sent.
     */
    String title, content, time, type = "";
    /**
     * Record id from the arguments; it is sent as "id" for the detail requests and as "rec_id" for
     * the leave request.
     */
    String mRecId;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    Message service;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_announcement_two, container, false);
        // Binding must happen before initView, because the type "2" branch hides mLeave straight
        // away.
        unbinder = ButterKnife.bind(this, v);
        // The service has to exist before initView, which may call onMessage or onMessageTwo.
        initRetrofit();
        initView(v);

        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return label leaves this screen through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        mLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeave();
            }
        });

        return v;
    }

    /**
     * Builds the image options, looks up the plain views, reads the arguments and starts the
     * request for the given type; any other type value leaves the views empty.
     */
    public void initView(View v) {


        //Universal Imageloader加载网络图片
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_launcher) // resource or drawable
                .showImageOnFail(R.mipmap.ic_launcher) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        mReturn = v.findViewById(R.id.Message_itemAnno_tv_id);
        mTime = v.findViewById(R.id.Message_tv_dates);
        mContent = v.findViewById(R.id.Message_tv_content);
        mHeadings = v.findViewById(R.id.Message_tv_headings);
        mTvTime = v.findViewById(R.id.tvTime_id);
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            mRecId = bundle.getString("rec_id");
        }
        // Type "1" is a notice that can be applied for; type "2" is read-only, so its leave button
        // is removed from the layout.
        if (type.equals("1")) {
            mTvTime.setText("通知时间:");
            onMessage();
        } else if (type.equals("2")) {
            mTvTime.setText("发布时间:");
            onMessageTwo();
            mLeave.setVisibility(View.GONE);
        }
    }

    /**
     * Requests notice details with id set to mRecId and fills the views when a code 200 body
     * arrives.
     */
    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mRecId);
        Call<StudentDetails> call = service.getStudentDetails(map);
        call.enqueue(new Callback<StudentDetails>() {
            @Override
            public void onResponse(Call<StudentDetails> call, Response<StudentDetails> response) {
                StudentDetails feng = response.body();
                // A null body means the response had no parseable content; a null mLeave means the
                // view was already destroyed, so a late response is dropped.
                if (feng != null && mLeave != null) {
                    int code = feng.getCode();
                    String info = feng.getInfo();
                    if (code == 200) {
                        StudentDetails.DataBean dataBean = feng.getData();
                        title = dataBean.getTitle();
                        content = dataBean.getContent();
                        time = dataBean.getSend_time();
                        String mold = dataBean.getMold() + "";
                        // The leave flag is compared as text; a value of 1 puts the button into
                        // the same locked grey state that a successful onLeave produces.
                        String leave = dataBean.getLeave() + "";
                        if (leave.equals("1")) {
                            mLeave.setBackgroundResource(R.color.enrolashes);
                            mLeave.setEnabled(false);
                            mLeave.setText("已请假");
                        }

                        // The button is shown for every successful notice, whether it is locked or
                        // not.
                        mLeave.setVisibility(View.VISIBLE);
                        mHeadings.setText(Html.fromHtml(title));
                        mHeadings.setMovementMethod(LinkMovementMethod.getInstance());
                        if (content != null) {
                            // URLImageGetter gets the shared options, so inline images show the
                            // launcher icon while loading or on failure and are cached in memory
                            // and on disk.
                            mContent.setText(Html.fromHtml(content, new URLImageGetter(content, DeviceConfig.context, mContent, options), null));
                        }

                        // The server time is in Unix seconds; multiplying by 1000 gives
                        // milliseconds for getStrTime, e.g. "90" becomes "90000".
                        long startTime = Long.parseLong(time);
                        time = getStrTime(startTime * 1000 + "");
                        mTime.setText(time);

                    } else {
                        // For any non-200 code the server's info text is shown as a toast, and the
                        // views keep their layout defaults.
                        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StudentDetails> call, Throwable t) {

            }
        });
    }

    /**
     * Requests company item details with id set to mRecId; the data arrives as a list, of which
     * only the first element is shown.
     */
    public void onMessageTwo() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mRecId);
        Call<LetterDetails> call = service.getFirmPartDetails(map);
        call.enqueue(new Callback<LetterDetails>() {
            @Override
            public void onResponse(Call<LetterDetails> call, Response<LetterDetails> response) {
                LetterDetails feng = response.body();
                if (feng != null && mLeave != null) {
                    int code = feng.getCode();
                    String info = feng.getInfo();
                    if (code == 200) {
                        List<LetterDetails.DataBean> dataBean = feng.getData();
                        // An empty list ends the callback without touching the views.
                        if (dataBean.isEmpty()) {
                            return;
                        }
                        // The company name serves as the heading here, where a notice uses its
                        // title.
                        title = dataBean.get(0).getCompany_name();
                        content = dataBean.get(0).getContent();
                        time = dataBean.get(0).getAdd_time();

                        mHeadings.setText(Html.fromHtml(title));
                        mHeadings.setMovementMethod(LinkMovementMethod.getInstance());
                        if (content != null) {
                            mContent.setText(Html.fromHtml(content, new URLImageGetter(content, DeviceConfig.context, mContent, options), null));
                        }

                        long startTime = Long.parseLong(time);
                        time = getStrTime(startTime * 1000 + "");
                        mTime.setText(time);

                    } else {
                        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LetterDetails> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server to record leave for this record and reports its answer in a toast.
     */
    public void onLeave() {
        Map<String, Object> map = new HashMap<>();
        map.put("rec_id", mRecId);
        Call<LeaveFeng> call = service.getLeave(map);
        call.enqueue(new Callback<LeaveFeng>() {
            @Override
            public void onResponse(Call<LeaveFeng> call, Response<LeaveFeng> response) {
                LeaveFeng feng = response.body();
                if (feng != null && mLeave != null) {
                    String message = feng.getInfo() + "";
                    // The toast appears for every response body, whether the code is 200 or not.
                    Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                    // Only code 200 locks the button, so the user cannot send the request again.
                    if (feng.getCode() == 200) {
                        mLeave.setBackgroundResource(R.color.enrolashes);
                        mLeave.setEnabled(false);
                        mLeave.setText("已请假");
                    }
                }
            }

            @Override
            public void onFailure(Call<LeaveFeng> call, Throwable t) {

            }
        });
    }

    /**
     * Parses a millisecond count given as decimal text and formats it as "yyyy-MM-dd HH:mm" in the
     * device's default time zone.
     */
    public static String getStrTime(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long l = Long.valueOf(timeStamp);
        String str = sdf.format(new Date(l));
        return str;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, setting mLeave to null for any callbacks that are
        // still pending.
        unbinder.unbind();
    }

    /**
     * The scalars converter is added first, so String bodies stay raw text, and Gson maps the
     * remaining response types.
     */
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
}
