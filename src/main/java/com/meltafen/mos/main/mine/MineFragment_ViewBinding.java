/*
 * Connects MineFragment's annotated fields and logout handler to views inside the inflated layout,
 * and undoes that on unbind. The constructor fills each field by id and installs a click listener
 * that forwards to onlogoutClick. unbind may run at most once and releases both the fields and
 * that listener.
 */
package com.meltafen.mos.main.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltafen.mos.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View logoutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails here instead of later at use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_mine_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.id_count_textView, "field 'countTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.id_name_textView, "field 'nameTextView'", TextView.class);
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.id_app_version_textView, "field 'appVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_logout_layout, "method 'onlogoutClick'");
    logoutView = view;
    // The debouncing listener suppresses a rapid second click, so one tap opens one logout dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onlogoutClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws; clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.countTextView = null;
    target.nameTextView = null;
    target.appVersionTextView = null;

    // Removing the listener drops its reference to the fragment.
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
