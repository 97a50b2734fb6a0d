/*
 * Fills LeaveFragment's three view fields from the inflated layout when ButterKnife.bind creates
 * it, and sets them back to null in unbind, which LeaveFragment calls from onDestroyView.
 */
package com.example.a11860_000.myschool.StudentUnion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.a11860_000.myschool.R;
import com.example.a11860_000.myschool.utils.MyListView;

public class LeaveFragment_ViewBinding implements Unbinder {
  private LeaveFragment target;

  @UiThread
  public LeaveFragment_ViewBinding(LeaveFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.mReturn = Utils.findRequiredViewAsType(source, R.id.return_tv_id, "field 'mReturn'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_id, "field 'mTitle'", TextView.class);
    target.mMylistview = Utils.findRequiredViewAsType(source, R.id.mylistview_id, "field 'mMylistview'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what LeaveFragment's callbacks check before touching the list.
    target.mReturn = null;
    target.mTitle = null;
    target.mMylistview = null;
  }
}
