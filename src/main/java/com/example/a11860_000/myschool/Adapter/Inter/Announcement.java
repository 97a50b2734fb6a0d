/*
 * Callback through which a list adapter hands each row's clickable layout and its one-entry field
 * map to the screen that decides what a click opens.
 */
package com.example.a11860_000.myschool.Adapter.Inter;

import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

public interface Announcement {
    void unClick(RelativeLayout mRelativeLayout, List<Map<String, Object>> mList);
}
