/*
 * Renders notices as rows of title, content and formatted time. For each row it builds a one-entry
 * map of id, title, content and time, and passes that map with the row's layout to the
 * Announcement callback, so the owning screen attaches its own click handling. Content is parsed
 * as HTML when setHtml(true) was called and shown as raw text otherwise.
 */
package com.example.a11860_000.myschool.Adapter.Message;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a11860_000.myschool.Adapter.Inter.Announcement;
import com.example.a11860_000.myschool.Feng.Message.Notice;
import com.example.a11860_000.myschool.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知列表，setonTextViewCheck 要在显示前设置
 */
public class MessageAdapter extends BaseAdapter {
    Context context;
    List<Notice.DataBean> mDataBeanList;
    Announcement mAnnouncement;
    /**
     * Defaults to false, so content stays plain text unless setHtml(true) runs before rows are
     * drawn.
     */
    boolean mHtml;

    public MessageAdapter(Context context, List<Notice.DataBean> mDataBeanList) {
        this.context = context;
        this.mDataBeanList = mDataBeanList;
    }

    @Override
    public int getCount() {
        return mDataBeanList.size();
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_message, null);
        RelativeLayout mRLayout = v.findViewById(R.id.message_item_rl_id);
        TextView mTitle = v.findViewById(R.id.message_item_title_id);
        TextView mContent = v.findViewById(R.id.message_item_content_id);
        TextView mTime = v.findViewById(R.id.message_item_time_id);
        Notice.DataBean dataBean = mDataBeanList.get(position);
        // add_time is in seconds and Date expects milliseconds, so it is multiplied by 1000. For
        // example, 60 becomes 60000 ms, one minute after the epoch, formatted as yyyy-MM-dd HH:mm
        // in the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(dataBean.getAdd_time() * 1000));
        mTitle.setText(dataBean.getTitle());
        mContent.setText(mHtml ? Html.fromHtml(dataBean.getContent()) : dataBean.getContent());
        mTime.setText(time);
        // The map carries the raw content string even when HTML display is on, and id keeps its
        // int type, so readers convert it themselves.
        List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", dataBean.getId());
        map.put("title", dataBean.getTitle());
        map.put("content", dataBean.getContent());
        map.put("time", time);
        mList.add(map);
        // Runs once per getView on a freshly inflated layout, so the callback fires again whenever
        // a row is redrawn.
        mAnnouncement.unClick(mRLayout, mList);
        return v;
    }

    public void setonTextViewCheck(Announcement announcement) {
        mAnnouncement = announcement;
    }

    /** 学生会通知的内容是 HTML，按 HTML 显示 */
    public void setHtml(boolean html) {
        mHtml = html;
    }
}
