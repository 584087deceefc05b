/*
 * Connects LanguageActivity's toolbar, recycler view and title text to the views in its layout.
 * The one-argument constructor searches from the window's decor view, so it needs the content view
 * already set. The two-argument form takes any root view. Setting target to null in unbind marks
 * the binding as released.
 */
package com.meltafen.mos.main.language;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltafen.mos.R;

/**
 * Butter Knife binding for LanguageActivity: fills its three fields; unbind() clears them once.
 */
public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // The decor view is the root of the whole window, so the lookups search every view the
    // activity has inflated.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the field's name if its id is missing from the layout or
    // the view is of a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_language_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.toolbarTitle = null;
  }
}
