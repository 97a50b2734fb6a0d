/*
 * Detail screen for an announcement that shows title, content and time taken straight from its
 * arguments, with no network call. The leave label in the layout is hidden, and the back label
 * returns through onBackPressed.
 */
package com.example.a11860_000.myschool.Fragment.Message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.a11860_000.myschool.R;

/**
 * 公告详情（type "0"），内容由列表传入
 */
public class ItemAnnouncement extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_announcement_two, container, false);
        v.findViewById(R.id.leave_tv_id).setVisibility(View.GONE);
        // Arguments must hold the string keys title, content and time; a missing key yields null,
        // which setText shows as empty text.
        Bundle bundle = getArguments();
        ((TextView) v.findViewById(R.id.Message_tv_headings)).setText(bundle.getString("title"));
        ((TextView) v.findViewById(R.id.Message_tv_content)).setText(bundle.getString("content"));
        ((TextView) v.findViewById(R.id.Message_tv_dates)).setText(bundle.getString("time"));
        v.findViewById(R.id.Message_itemAnno_tv_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }
}
