/*
 * Row callback implemented by StudentFragment and ClubFragmentActivity, which read Position,
 * Select and Id from the first map.
 */
package com.example.a11860_000.myschool.Interface.StudentUnions;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

public interface InStudent {
    void OnRadioButtonClick(LinearLayout mAllLL, ImageView mIselect, List<Map<String, Object>> mList);
}
