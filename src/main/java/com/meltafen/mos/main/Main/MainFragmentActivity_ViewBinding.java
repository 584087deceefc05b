/*
 * Binds the bottom navigation bar of MainFragmentActivity by view id and unbinds it by clearing
 * the field. The one-argument constructor looks the view up under the decor view of the activity's
 * window.
 */
package com.meltafen.mos.main.Main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.meltafen.mos.R;

public class MainFragmentActivity_ViewBinding implements Unbinder {
  private MainFragmentActivity target;

  public MainFragmentActivity_ViewBinding(MainFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainFragmentActivity_ViewBinding(MainFragmentActivity target, View source) {
    this.target = target;

    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.id_main_fragment_bottom_navigationbar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    MainFragmentActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationBar = null;
  }
}
