/*
 * Binds three views from the given root to fields of StudentParticularsFragment and clears them
 * again in unbind. findRequiredViewAsType throws if an id is absent or its view has another type,
 * quoting the field name in the message. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.example.a11860_000.myschool.Fragment.HomePage.StudentUnion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.a11860_000.myschool.R;

public class StudentParticularsFragment_ViewBinding implements Unbinder {
  private StudentParticularsFragment target;

  @UiThread
  public StudentParticularsFragment_ViewBinding(StudentParticularsFragment target, View source) {
    this.target = target;

    target.mTu = Utils.findRequiredViewAsType(source, R.id.particulars_item_iv_id, "field 'mTu'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.particulars_item_title_id, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.particulars_item_content_id, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentParticularsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the old view tree while the fragment instance itself lives on.
    target.mTu = null;
    target.mTitle = null;
    target.mContent = null;
  }
}
