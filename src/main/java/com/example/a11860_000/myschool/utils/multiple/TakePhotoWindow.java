/*
 * Shows a full-width popup with take-photo, pick-from-album and cancel buttons. The window is its
 * own click handler: it dismisses itself on any button and passes the first two on to listeners
 * the caller registers through the setters.
 */
package com.example.a11860_000.myschool.utils.multiple;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.a11860_000.myschool.R;

/**
 * 选择拍照或相册的弹窗
 */
public class TakePhotoWindow extends PopupWindow implements View.OnClickListener {
    TakePhotoListener mTakePhotoListener;
    SelectPhotoListener mSelectPhotoListener;

    public TakePhotoWindow(Activity activity) {
        // Width is MATCH_PARENT and height WRAP_CONTENT; true makes the popup focusable so it
        // takes key input while shown.
        super(activity.getLayoutInflater().inflate(R.layout.popup_take_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.take_photo_id).setOnClickListener(this);
        getContentView().findViewById(R.id.select_photo_id).setOnClickListener(this);
        getContentView().findViewById(R.id.cancel_photo_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatching means the cancel button needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.take_photo_id) {
            // Requires setTakePhotoListener to have been called; nothing here supplies a default.
            mTakePhotoListener.takePhoto();
        } else if (v.getId() == R.id.select_photo_id) {
            mSelectPhotoListener.selectPhoto();
        }
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        mTakePhotoListener = takePhotoListener;
    }

    public void setSelectPhotoListener(SelectPhotoListener selectPhotoListener) {
        mSelectPhotoListener = selectPhotoListener;
    }

    public interface TakePhotoListener {
        void takePhoto();
    }

    public interface SelectPhotoListener {
        void selectPhoto();
    }
}
