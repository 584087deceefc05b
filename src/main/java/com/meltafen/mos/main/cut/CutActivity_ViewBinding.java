/*
 * Connects CutActivity's annotated fields to views under a given root and wires two click targets,
 * the cut button and the add-to-common image, to the activity's handlers. unbind undoes all of
 * this. Clicks pass through DebouncingOnClickListener. It ignores further clicks until a re-enable
 * it posts to the main thread has run, so a rapid double tap does not start two cut chains. The
 * one-argument constructor binds against the window's decor view.
 */
package com.meltafen.mos.main.cut;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltafen.mos.R;

public class CutActivity_ViewBinding implements Unbinder {
  private CutActivity target;

  /**
   * Both are kept only so unbind can clear their click listeners; the add-common image has no
   * field in the activity.
   */
  private View bluetoothCutView;
  private View addCommonView;

  @UiThread
  public CutActivity_ViewBinding(CutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CutActivity_ViewBinding(final CutActivity target, View source) {
    this.target = target;

    target.cutImageView = Utils.findRequiredViewAsType(source, R.id.id_cut_img_ImageView, "field 'cutImageView'", ImageView.class);
    target.daoyaValueTextView = Utils.findRequiredViewAsType(source, R.id.id_daoyaValue_textView, "field 'daoyaValueTextView'", TextView.class);
    target.suduTextView = Utils.findRequiredViewAsType(source, R.id.id_sudu_textView, "field 'suduTextView'", TextView.class);
    target.shuomingTextView = Utils.findRequiredViewAsType(source, R.id.id_shuoming_textView, "field 'shuomingTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    View view;
    // Binding fails if this id is missing or its view is not a Button; the stored reference is
    // what gets the click listener.
    target.bluetoothCutButton = Utils.castView(view = Utils.findRequiredView(source, R.id.id_bluetooth_cut_button, "field 'bluetoothCutButton' and method 'clickBluetoothCut'"), R.id.id_bluetooth_cut_button, "field 'bluetoothCutButton'", Button.class);
    bluetoothCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBluetoothCut(p0);
      }
    });
    // The same local variable is reused for the second view, which only gets a click listener and
    // no field.
    view = Utils.findRequiredView(source, R.id.id_add_common_imageView, "method 'onAddCommon'");
    addCommonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommon(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CutActivity target = this.target;
    // Calling unbind a second time throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cutImageView = null;
    target.daoyaValueTextView = null;
    target.suduTextView = null;
    target.shuomingTextView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.bluetoothCutButton = null;

    // Clearing the listeners drops the anonymous handlers, so the views no longer call into the
    // unbound activity.
    bluetoothCutView.setOnClickListener(null);
    bluetoothCutView = null;
    addCommonView.setOnClickListener(null);
    addCommonView = null;
  }
}
