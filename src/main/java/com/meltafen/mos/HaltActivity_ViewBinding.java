/*
 * Binds HaltActivity's views: the constructor looks up the password field and unlock button in a
 * source view, assigns the field and attaches a debounced listener that calls unclock. unbind
 * clears both references and may run only once per binding.
 */
package com.meltafen.mos;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HaltActivity_ViewBinding implements Unbinder {
  private HaltActivity target;

  private View unclockButtonView;

  public HaltActivity_ViewBinding(HaltActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HaltActivity_ViewBinding(final HaltActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing from the layout; the description string names the
    // field or method in that error.
    target.passwrodEditText = Utils.findRequiredViewAsType(source, R.id.id_password_editText, "field 'passwrodEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_unclock_btn, "method 'unclock'");
    // Kept so unbind can detach the listener later.
    unclockButtonView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap calls unclock once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.unclock(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    HaltActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwrodEditText = null;

    // Removing the listener drops its reference to target, so the activity can be collected even
    // if the button view outlives it.
    unclockButtonView.setOnClickListener(null);
    unclockButtonView = null;
  }
}
