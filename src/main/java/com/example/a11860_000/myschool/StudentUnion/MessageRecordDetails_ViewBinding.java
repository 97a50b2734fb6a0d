/*
 * Binds five TextViews of MessageRecordDetails from the source view and clears them on unbind. A
 * binding can be cleared only once; a second unbind throws.
 */
package com.example.a11860_000.myschool.StudentUnion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.a11860_000.myschool.R;

public class MessageRecordDetails_ViewBinding implements Unbinder {
  private MessageRecordDetails target;

  @UiThread
  public MessageRecordDetails_ViewBinding(MessageRecordDetails target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not a
    // TextView.
    target.mReturn = Utils.findRequiredViewAsType(source, R.id.record_return2, "field 'mReturn'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.record_username, "field 'mName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.record_content, "field 'mContent'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRecordDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a repeated call hits the null check above.
    this.target = null;

    target.mReturn = null;
    target.mName = null;
    target.mContent = null;
    target.mTitle = null;
    target.mTime = null;
  }
}
