/*
 * The constructor writes the two looked-up views directly into the fragment's package-visible
 * fields and keeps the fragment as target. unbind nulls target before clearing both fields, so a
 * second unbind throws instead of running twice.
 */
package com.meltafen.mos.main.home.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.meltafen.mos.R;

/**
 * Binds HomeListFragment's list and status view from the fragment's inflated layout.
 */
public class HomeListFragment_ViewBinding implements Unbinder {
  private HomeListFragment target;

  @UiThread
  public HomeListFragment_ViewBinding(HomeListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type, so the inflated layout must contain both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_home_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.id_home_list_statusView, "field 'statusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.statusView = null;
  }
}
