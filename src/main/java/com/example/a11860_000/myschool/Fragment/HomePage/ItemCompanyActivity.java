/*
 * Lets a user rate and review a company: it shows the company's name and logo fetched from the
 * server, collects a star rating, text and up to three photos, and posts them as one multipart
 * form. The company, part-time job and user ids come from the "user" shared preferences in
 * initView, so onCreate must run initView before onMessage and submit use them. Photos come from
 * the camera or gallery through TakePhotoWindow and onActivityResult, which add paths to listPath,
 * the list the grid adapter renders. flag, cameraImgPath and listPath are saved and restored so a
 * photo result still lands if the activity is recreated while the camera or gallery is open.
 */
package com.example.a11860_000.myschool.Fragment.HomePage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.a11860_000.myschool.Adapter.GvPhotoAdapter;
import com.example.a11860_000.myschool.Feng.GianMessageFeng;
import com.example.a11860_000.myschool.Feng.Students;
import com.example.a11860_000.myschool.Fragment.HomePage.StudentUnion.ItemInformFragment;
import com.example.a11860_000.myschool.Interface.StudentUnion;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.RegisterLogin.RoundImageView;
import com.example.a11860_000.myschool.chart.util.FileUtil;
import com.example.a11860_000.myschool.utils.StatusBarUtils;
import com.example.a11860_000.myschool.utils.multiple.ImageTool;
import com.example.a11860_000.myschool.utils.multiple.NoScrollGridView;
import com.example.a11860_000.myschool.utils.multiple.TakePhotoWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ItemCompanyActivity extends AppCompatActivity {
    RatingBar mStar;
    TextView mReturn, mReport, mSubmit,mItemTitle,mTitle;
    EditText mContent;
    RoundImageView mLogo;
    StudentUnion service;
    float mCurrent;
    String mId, mCompany_Id,mUser_Id;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    private TakePhotoWindow takePhotoWindow;
    private String flag;
    /**
     * Path of the file the camera writes to; it is set before the camera starts because the camera
     * result carries no path of its own.
     */
    private String cameraImgPath;
    private File tempFile;
    private Uri cameraImgUri;
    String path;
    NoScrollGridView mTu;
    GvPhotoAdapter adapter;
    /**
     * Selected image paths followed by IMG_ADD_TAG as the last entry while fewer than three photos
     * are held; the same list object is shared with GvPhotoAdapter, so changes are shown by
     * notifying the adapter rather than passing a new list.
     */
    private ArrayList<String> listPath;
    private String IMG_ADD_TAG = "a";
    /**
     * Total grid slots including the add tile, so at most three photos: [p1, p2, p3, "a"] has size
     * 4.
     */
    private int IMG_COUNT = 4;
    /**
     * Request codes that let onActivityResult tell gallery results from camera results; they only
     * need to differ from each other.
     */
    private final int CAMERACODE = 0X111;
    private final int GALLERYCODE = 0X222;
    /**
     * Value written into flag when the add tile opens the picker; onActivityResult only adds a
     * photo when flag equals it.
     */
    private String CAR_IMG = "CAR_IMG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
        // State is read before initImgData so a restored listPath keeps its photos instead of
        // being replaced by a fresh ["a"] list.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getString("flag");
            cameraImgPath = savedInstanceState.getString("cameraImgPath");
            listPath = savedInstanceState.getStringArrayList("listPath");
        }
        setContentView(R.layout.activity_item_company);
            StatusBarUtils.setWindowStatusBarColor(this, R.color.colorblue);
            // initView must come first because it binds the views and loads the ids that onMessage
            // sends; initRetrofit must come before onMessage, which uses service.
            initView();
            initRetrofit();
            takePhotoWindow = new TakePhotoWindow(ItemCompanyActivity.this);
            initImgData();
            onGuangBiao();
            onMessage();
        // 返回页面
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 举报页面
        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the report fragment into the activity_item_company container; adding the
                // transaction to the back stack lets the back button return to this form.
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_item_company, new ItemInformFragment()).addToBackStack(null).commit();
            }
        });
        // 提交数据
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only completely empty text is rejected; text made only of spaces still goes on
                // to submit.
                if (("" + mContent.getText().toString()).equals("")) {
                    Toast.makeText(ItemCompanyActivity.this, "请输入互评内容", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
            }
        });
    }

    /**
     * Both listeners are attached to takePhotoWindow each time the add tile is tapped, routing its
     * two choices to takeMyPhoto and selectMyPhoto.
     */
    TakePhotoWindow.TakePhotoListener takePhotoListener = new TakePhotoWindow.TakePhotoListener() {
        @Override
        public void takePhoto() {
            takeMyPhoto();
        }
    };
    TakePhotoWindow.SelectPhotoListener selectPhotoListener = new TakePhotoWindow.SelectPhotoListener() {
        @Override
        public void selectPhoto() {
            selectMyPhoto();
        }
    };

    public void initView() {
        mStar = findViewById(R.id.Home_company_item_RatingBar_id1);
        mReturn = findViewById(R.id.Home_company_return_id2);
        mReport = findViewById(R.id.Home_company_item_tv_id4);
        mContent = findViewById(R.id.company_appraise_id);
        mSubmit = findViewById(R.id.textView3);
        mLogo = findViewById(R.id.Home_company_iv_id12);
        mItemTitle = findViewById(R.id.Home_company_item_tv_id1);
        mTitle = findViewById(R.id.title_id22);
        mTu = findViewById(R.id.picture_id);
        // Missing keys default to "", so the ids sent to the server are empty strings rather than
        // null when nothing was stored.
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();
        mUser_Id = preferences.getString("mUser_Id2", "");
        Log.e("yh", "mUser_Id--" + mUser_Id);
        mId = preferences.getString("id", "");
        mCompany_Id = preferences.getString("company_id", "");
        Log.e("yh", "mCompany_Idone--" + mCompany_Id + "--mIdone兼职id--" + mId);

    }

    public void submit() {
        // The rating is truncated to an int when sent, so 3.5 stars goes out as "3".
        mCurrent = mStar.getRating();
        Log.e("yh", "" + (int) mCurrent);
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBody .addFormDataPart("content", mContent.getText().toString())
                .addFormDataPart("company_id", mCompany_Id)
                .addFormDataPart("part", mId)
                .addFormDataPart("company_rank", "" + (int) mCurrent)
                .addFormDataPart("user_id", mUser_Id);
        // A first entry equal to the add tag means no photos were chosen. Otherwise the loop stops
        // one short of the end to leave out the trailing tag: for [p1, p2, "a"] it sends parts
        // image1=p1 and image2=p2, each using the full path as the part's file name.
        if (listPath!=null&&!listPath.get(0).equals("a")){
            for (int i = 0; i < listPath.size() - 1; i++) {
                Log.e("yh", "listPath--" + listPath.get(i));
                File file = new File(listPath.get(i));
                requestBody.addFormDataPart("image" + (i + 1), listPath.get(i), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        Log.e("yh", "--user_id--" + mUser_Id + "--company_id--" + mCompany_Id + "--part--" + mId
                + "--company_rank--" + (int) mCurrent + "--evaluate_content--" + mContent.getText().toString());
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // show toasts and call finish directly.
        Call<Students> call = service.upLoadComments(requestBody.build());
        call.enqueue(new retrofit2.Callback<Students>() {
            @Override
            public void onResponse(Call<Students> call, Response<Students> response) {
                Students pcfeng = response.body();
                Log.e("yh", "pcfeng--" + pcfeng);
                // Retrofit gives a null body for non-success HTTP responses, and that case ends
                // silently with no message.
                if (pcfeng == null) {
                    return;
                }
                int code = pcfeng.getCode();
                String info = pcfeng.getInfo();
                // Both branches show the server's info text; only code 200 closes the screen.
                if (code == 200) {
                    Toast.makeText(ItemCompanyActivity.this, info, Toast.LENGTH_SHORT).show();
                    Log.e("yh", "code--" + code + "--info--" + info);
                    finish();
                } else {
                    Toast.makeText(ItemCompanyActivity.this, info, Toast.LENGTH_SHORT).show();
                    Log.e("yh", "code--" + code + "--info--" + info);
                }

            }

            @Override
            public void onFailure(Call<Students> call, Throwable t) {
                Toast.makeText(ItemCompanyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Fetches the company by company_id and fills both title views; non-200 codes and null bodies
     * leave the views unchanged.
     */
    public void onMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("company_id", mCompany_Id);
        Call<GianMessageFeng> call = service.getGianMessage(map);
        call.enqueue(new retrofit2.Callback<GianMessageFeng>() {
            @Override
            public void onResponse(Call<GianMessageFeng> call, Response<GianMessageFeng> response) {
                GianMessageFeng pcfeng = response.body();
                Log.e("yh", pcfeng + "");
                if (pcfeng == null) {
                    return;
                }
                int code = pcfeng.getCode();
                String info = pcfeng.getInfo();
                if (code == 200) {
                    // Concatenating with "" turns a null field into the string "null", which is
                    // why the logo check below compares against "null" as well as "".
                    String company_name = "" + pcfeng.getData().getCompany_name();
                    String company_logo =""+pcfeng.getData().getCompany_logo();
                    mItemTitle.setText(company_name);
                    mTitle.setText(company_name);
                    if (company_logo.equals("")|company_logo.equals("null")){

                    }else{
                        company_logo="http://www.campusapp.example"+company_logo;
                        company_logo=company_logo.replace("\\","/");
                        Glide.with(ItemCompanyActivity.this).load(company_logo).asBitmap().into(mLogo);
                    }

                }
            }

            @Override
            public void onFailure(Call<GianMessageFeng> call, Throwable t) {
                Toast.makeText(ItemCompanyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 初始化图片显示
     */
    private void initImgData() {
        // Only a fresh start builds the initial ["a"] list; a restored list is reused as it is.
        if (listPath == null) {
            listPath = new ArrayList<>();
            listPath.add(IMG_ADD_TAG);
        }
        adapter = new GvPhotoAdapter(listPath, this);
        mTu.setAdapter(adapter);
        mTu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to taps here. The size check opens the picker while
                // fewer than IMG_COUNT entries exist, allowing up to three photos plus the tile.
                if (listPath.get(position).equals(IMG_ADD_TAG)) {
                    if (listPath.size() < IMG_COUNT) {
                        flag = CAR_IMG;
                        takePhotoWindow.setSelectPhotoListener(selectPhotoListener);
                        takePhotoWindow.setTakePhotoListener(takePhotoListener);
                        takePhotoWindow.showAtLocation(mSubmit, Gravity.BOTTOM, 0, 0);
                    } else {
                        Toast.makeText(ItemCompanyActivity .this, "最多只能选择3张照片！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        adapter.setOnDeletListener(new GvPhotoAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by position from the shared list; the grid shows the change after
                // notifyDataSetChanged.
                listPath.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开相机
     */
    private void takeMyPhoto() {
        Log.d("evan", "*****************打开相机********************");
        // Each shot gets a new file under the external storage image folder, named by the current
        // time in milliseconds.
        tempFile = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), getCurrentTime() + ".jpg");
        cameraImgPath = FileUtil.getRealFilePathFromUri(getApplicationContext(), Uri.fromFile(tempFile));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍照结果保存至tempFile的Uri中
        //这里加入兼容7.0的语句
        if (Build.VERSION.SDK_INT >= 24){
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(this,"com.example.a11860_000.myschool.fileProvider",tempFile);
            if (uriForFile!=null){
                intent.putExtra(MediaStore.EXTRA_OUTPUT,uriForFile);
            }
        }else{
            // Older versions accept the plain file Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERACODE);
    }

    /**
     * 获取当前的时间  做为照片的名称
     *
     * @return 当前时间
     */
    private long getCurrentTime() {
        return System.currentTimeMillis();
    }
    /**
     * 打开相册
     */
    private void selectMyPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERYCODE);

    }

    /**
     * 返回图片的路径 更改照片显示
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logged; each branch below checks data itself where it needs it.
        if (data==null){
            Log.e("list", "data null");
        }
        // Gallery results are picked out by request code, while any other request with RESULT_OK
        // is treated as a camera result. The camera branch does not read data, since with
        // EXTRA_OUTPUT the image lands in tempFile and its path was stored in cameraImgPath
        // beforehand.
        if (requestCode == GALLERYCODE) {
            if (data!=null){
                Uri uri = data.getData();
                if (uri!=null) {

                    // flag must be non-null here; it is set when the add tile opens the picker and
                    // restored from saved state.
                    if (flag.equals(CAR_IMG)) {
                        path = ImageTool.getImageAbsolutePath(this, uri);
                        Log.e("test","path----->"+path);
                        System.out.println(path);
                        // When the list already holds IMG_COUNT entries, removeItem leaves it
                        // unchanged and nothing is added. Otherwise the trailing tag is dropped,
                        // the path appended and the tag added again: ["a"] becomes [p1, "a"], and
                        // [p1, p2, "a"] becomes [p1, p2, p3, "a"].
                        if (listPath.size() == IMG_COUNT) {
                            removeItem();
                            refreshAdapter();
                        } else {
                            removeItem();
                            listPath.add(path);
                            listPath.add(IMG_ADD_TAG);
                            refreshAdapter();
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_OK) {
                Log.e("yh", "截图--" + cameraImgPath);
                if (flag.equals(CAR_IMG)) {
                    String path = cameraImgPath;
                    Log.e("test","path----->"+path);
                    System.out.println(path);
                    // Same list update as the gallery branch, using the path recorded before the
                    // camera started.
                    if (listPath.size() == IMG_COUNT) {
                        removeItem();
                        refreshAdapter();
                    } else {
                        removeItem();
                        listPath.add(path);
                        listPath.add(IMG_ADD_TAG);
                        refreshAdapter();
                    }
                }
            } else if (data==null){
            Log.e("test","data是null");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values are what onActivityResult needs if the activity is recreated while
        // the camera or gallery is in front.
        outState.putString("flag", flag);
        outState.putString("cameraImgPath", cameraImgPath);
        outState.putStringArrayList("listPath", listPath);
    }

    /**
     * 移除+号
     */
    private void removeItem() {
        // Drops the last entry, which is the add tag, but never when the list is at IMG_COUNT or
        // empty.
        if (listPath.size() != IMG_COUNT && listPath.size() != 0) {
            listPath.remove(listPath.size() - 1);
        }
    }

    /**
     * 显示图片
     */
    private void refreshAdapter() {
        for (int i=0;i<listPath.size();i++){
            Log.e("list","遍历list------------》"+listPath.get(i)+"\n");
        }
        if (listPath == null) {
            listPath = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new GvPhotoAdapter(listPath, this);
        }



        // The adapter holds the same list object, so notifying it is enough to redraw the grid.
        adapter.notifyDataSetChanged();
    }
    public void onGuangBiao() {
        // The caret stays hidden until the first touch on the text box.
        mContent.setCursorVisible(false);
        mContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mContent.setCursorVisible(true);
                }
                // Returning false leaves the event to the EditText, so it still handles the touch
                // normally.
                return false;
            }
        });

    }
    private void initRetrofit() {
        // Retrofit tries converters in the order they were added, so the scalars converter takes
        // String and primitive types and Gson handles the response classes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.campusapp.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(StudentUnion.class);


    }
}
