/*
 * Looks up the toolbar, its title text view and the recycler view in a MachineSettingsActivity
 * layout and stores them in the activity's fields, then sets those fields back to null on unbind.
 * The one-argument constructor searches the activity window's decor view, and each binding can be
 * unbound only once.
 */
package com.meltafen.mos.main.mine.settings.machine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltafen.mos.R;

public class MachineSettingsActivity_ViewBinding implements Unbinder {
  private MachineSettingsActivity target;

  public MachineSettingsActivity_ViewBinding(MachineSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MachineSettingsActivity_ViewBinding(MachineSettingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_machine_settings_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MachineSettingsActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
  }
}
