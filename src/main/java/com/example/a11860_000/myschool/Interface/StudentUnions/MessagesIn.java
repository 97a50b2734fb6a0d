/*
 * Row callbacks implemented by MessageRecordFragment: one wires the row, leave and check clicks,
 * the other wires delete, and both read the row id from the first map.
 */
package com.example.a11860_000.myschool.Interface.StudentUnions;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public interface MessagesIn {
    void onItemClicks(RelativeLayout mRLayout, TextView mLeave, TextView mCheck, List<Map<String, Object>> mList);

    void onItemDeletes(TextView mDeletes, List<Map<String, Object>> mList);
}
