/*
 * Grid adapter over picked image paths, where the entry "a" stands for the add tile and every
 * other entry is a file path decoded and shown with a delete button. A tap on delete reports the
 * row position through OnDeleteListener, registered with setOnDeletListener. Any change to the
 * list is left to that listener.
 */
package com.example.a11860_000.myschool.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.a11860_000.myschool.R;

import java.util.List;

/**
 * 互评图片，"a" 是添加图片的 + 号
 */
public class GvPhotoAdapter extends BaseAdapter {
    List<String> listPath;
    Context context;
    OnDeleteListener mOnDeleteListener;

    public GvPhotoAdapter(List<String> listPath, Context context) {
        this.listPath = listPath;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listPath.size();
    }

    @Override
    public Object getItem(int position) {
        return listPath.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gv_photo, null);
        ImageView mPhoto = v.findViewById(R.id.gv_photo_iv_id);
        TextView mAdd = v.findViewById(R.id.gv_add_tv_id);
        TextView mDelete = v.findViewById(R.id.gv_delete_tv_id);
        // The add tile hides the delete button and gets no bitmap, while a photo row hides the add
        // label, so each row shows exactly one of the two.
        if (listPath.get(position).equals("a")) {
            mDelete.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.GONE);
            // decodeFile loads the whole file at full size on each getView call. A path that
            // cannot be decoded yields null and an empty image.
            mPhoto.setImageBitmap(BitmapFactory.decodeFile(listPath.get(position)));
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the final parameter captured when the row was bound, so the
                    // listener gets the index this row had when it was drawn.
                    mOnDeleteListener.onDelete(position);
                }
            });
        }
        return v;
    }

    public void setOnDeletListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    /**
     * Receives the index into listPath of the photo whose delete button was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
