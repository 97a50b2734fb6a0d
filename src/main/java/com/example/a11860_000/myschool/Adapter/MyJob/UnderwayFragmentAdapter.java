/*
 * Fills the rows of a part-time job list from PartTimeJob.DataBean entries. Each getView inflates
 * a new row and writes the title, address, content and daily wage, plus a label for how long ago
 * the job was posted, and loads the company logo with Glide when there is one. Click handling is
 * passed to the GroupInformationTu callback that setMyOnclick stores, so setMyOnclick must be
 * called before the list is drawn. The state given to the constructor can force an empty list. Two
 * static helpers convert between a dated string and a millisecond timestamp string.
 */
package com.example.a11860_000.myschool.Adapter.MyJob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.a11860_000.myschool.Feng.PartTimeJob;
import com.example.a11860_000.myschool.Fragment.Mine.MyMine.UnderwayFragment;
import com.example.a11860_000.myschool.Interface.CallBack.GroupInformationTu;
import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.RegisterLogin.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnderwayFragmentAdapter extends BaseAdapter {
    Context context;
    List<PartTimeJob.DataBean>mDateBeanList;
    /**
     * When this is 1, getCount reports zero rows whatever the list holds.
     */
    int state;
    /**
     * Holds only the label built by the latest getView call and is overwritten on every row.
     */
    String time;
    GroupInformationTu mGroupInformationTu;
    public UnderwayFragmentAdapter(Context context, List<PartTimeJob.DataBean> mDateBeanList, int state) {
        this.context = context;
        this.mDateBeanList = mDateBeanList;
        this.state = state;
    }

    @Override
    public int getCount() {
        return state == 1 ? 0 : mDateBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=LayoutInflater.from(context).inflate(R.layout.mine_underway_fragment_adapter_item,null);
        RoundImageView mufitem_iv_id=v.findViewById(R.id.mufitem_iv_id);
        TextView mTitle=v.findViewById(R.id.mufitem_tv_id1);
        TextView mAddress=v.findViewById(R.id.mufitem_tv_id2);
        TextView mStartTime=v.findViewById(R.id.mufitem_tv_id3);
        TextView mWage=v.findViewById(R.id.mufitem_tv_id5);
        TextView mContent=v.findViewById(R.id.mufitem_tv_id6);
        TextView mFinish=v.findViewById(R.id.mufitem_tv_id4);
        RelativeLayout mRLayout=v.findViewById(R.id.carriedout_rlayout_id);
        RelativeLayout layout=v.findViewById(R.id.all_rlayout_id);
        PartTimeJob.DataBean mDateBean=mDateBeanList.get(position);
        int id=mDateBean.getId();//工作详情的id
        int company_id=mDateBean.getCompany_id();
        Object address=mDateBean.getAddress();
        String title=mDateBean.getTitle();
        String content=mDateBean.getContent();
        String wage=mDateBean.getWage();
        String tu=mDateBean.getCompany_logo()+"";
        String end=mDateBean.getEnd()+"";
        // Add_time is compared in seconds since the epoch, so the current millisecond time is
        // divided by 1000 before subtracting.
        Long start_time=mDateBean.getAdd_time();
        long timeOne=new Date().getTime()/1000;
        long times=timeOne-start_time;
            // Integer division picks the largest unit that reaches at least 1, and a year counts
            // as 365 days. For example, times = 90000 gives 90000/60/60/24 = 1, so the label is
            // 1天前.
            if (times/60/60/24/365>=1) {
                time=(times/60/60/24/365)+"年前";
            }else if (times/60/60/24>=1) {

                time=(times/60/60/24)+"天前";
            }else if (times/60/60>=1){

                time=(times/60/60)+"小时前";
            }else if (times/60>=1){

                time=(times/60)+"分前";
            }else{

                // A posting time later than now makes times negative, and it is clamped to 0
                // seconds here.
                time=Math.max(times,0)+"秒前";
            }
        mStartTime.setText(time);
        mTitle.setText(title);
        mAddress.setText(address+"");
        mContent.setText(content);
        mWage.setText(wage+"/日");
        // Each row gets its own one-entry list with the job id and company_id. The callback
        // receives it together with the finish text view and the row's carriedout layout.
        List<Map<String,Object>>mList=new ArrayList<Map<String, Object>>();
        Map<String ,Object>map=new HashMap<String, Object>();
        map.put("id",id);
        map.put("company_id",company_id);
        mList.add(map);
        // Called for every row with no null check, so mGroupInformationTu must already be set
        // through setMyOnclick.
        mGroupInformationTu.Onclick(mFinish,mRLayout,mList);
        // Concatenating with "" turns a null logo into the text "null", so both that and an empty
        // value skip the image load.
        if(!(tu.equals("")|tu.equals("null"))){
            tu="http://www.campus-app.example/"+tu;
            Glide.with(context).load(tu).asBitmap().into(mufitem_iv_id);
            }
        return v;
    }

    public void setMyOnclick(UnderwayFragment underwayFragment) {
        mGroupInformationTu=underwayFragment;
    }

    /**
     * 将字符串转为时间戳
     */
    public static String getTime(String timeString){
        // Stays null when parsing fails, because the exception is only printed.
        String timeStamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            try {
                Date d = sdf.parse(timeString);
                long l = d.getTime();
                timeStamp	= String.valueOf(l);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String getStrTime(String timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string must hold decimal milliseconds; Long.valueOf throws NumberFormatException
        // otherwise.
        long l = Long.valueOf(timeStamp);
        String s = sdf.format(new java.util.Date(l));
        return s;
    }

}
