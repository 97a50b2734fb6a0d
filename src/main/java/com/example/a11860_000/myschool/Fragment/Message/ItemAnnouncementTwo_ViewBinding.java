/*
 * Binds and releases the single ButterKnife view of ItemAnnouncementTwo: the constructor stores
 * the fragment and looks up mLeave by id, and unbind clears both.
 */
package com.example.a11860_000.myschool.Fragment.Message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.a11860_000.myschool.R;

public class ItemAnnouncementTwo_ViewBinding implements Unbinder {
  private ItemAnnouncementTwo target;

  @UiThread
  public ItemAnnouncementTwo_ViewBinding(ItemAnnouncementTwo target, View source) {
    this.target = target;

    target.mLeave = Utils.findRequiredViewAsType(source, R.id.leave_tv_id, "field 'mLeave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemAnnouncementTwo target = this.target;
    // unbind works only once; after target has been cleared, a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeave = null;
  }
}
