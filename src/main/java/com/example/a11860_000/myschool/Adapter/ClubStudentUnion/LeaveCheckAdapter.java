/*
 * Shows one row per NumberFeng.DataBean with that user's name and a status label chosen once by
 * types for the whole adapter, so every row in one adapter carries the same status.
 */
package com.example.a11860_000.myschool.Adapter.ClubStudentUnion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.a11860_000.myschool.Feng.ClubStudentUnion.NumberFeng;
import com.example.a11860_000.myschool.R;

import java.util.List;

/**
 * 请假（types "1"）或已查看（types "2"）的学生
 */
public class LeaveCheckAdapter extends BaseAdapter {
    Context context;
    List<NumberFeng.DataBean> mList;
    String types;

    public LeaveCheckAdapter(Context context, List<NumberFeng.DataBean> mList, String types) {
        this.context = context;
        this.mList = mList;
        // types is compared with equals, so any value other than "1", including "2", selects the
        // second label.
        this.types = types;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        return mList.size();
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
        View v = LayoutInflater.from(context).inflate(R.layout.item_leave_check, null);
        ((TextView) v.findViewById(R.id.leave_check_name_id)).setText(mList.get(position).getUsername());
        ((TextView) v.findViewById(R.id.leave_check_state_id)).setText(types.equals("1") ? "已请假" : "已查看");
        return v;
    }
}
