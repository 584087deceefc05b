/*
 * Connects AboutActivity's annotated view fields to views found under a root, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root, so the content view must already be set.
 */
package com.meltafen.mos.main.mine.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltafen.mos.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Lookups throw when an id is absent or its view has a different type.
    target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.id_about_qr_imageView, "field 'qrCodeImageView'", ImageView.class);
    target.deviceIdTextView = Utils.findRequiredViewAsType(source, R.id.id_about_device_id_textView, "field 'deviceIdTextView'", TextView.class);
    target.deviceVersionTextView = Utils.findRequiredViewAsType(source, R.id.id_about_version_textView, "field 'deviceVersionTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Unbinding twice throws; target is nulled before the fields so repeated calls are caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeImageView = null;
    target.deviceIdTextView = null;
    target.deviceVersionTextView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
