/*
 * Callback that gives the owning screen a row's finish label, its clickable layout and its field
 * maps, so the screen can attach both click actions.
 */
package com.example.a11860_000.myschool.Interface.CallBack;

import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public interface GroupInformationTu {
    void Onclick(TextView mFinish, RelativeLayout mRLayout, List<Map<String, Object>> mList);
}
