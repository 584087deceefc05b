/*
 * Connects a LoginActivity to its layout. The constructor looks up each needed view under the
 * source root, stores it in the activity's fields and installs click listeners that call the
 * matching activity methods. The view7f... fields keep the clickable views so that unbind can
 * detach their listeners and null every reference. unbind may run only once.
 */
package com.meltafen.mos.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltafen.mos.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the language button so that unbind can remove its listener; the other view fields do the
   * same for their own views.
   */
  private View view7f090193;

  private View view7f0900f3;

  private View view7f090151;

  private View view7f090132;

  private View view7f09018a;

  private View view7f090166;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type.
    target.accountEditText = Utils.findRequiredViewAsType(source, R.id.id_account_editText, "field 'accountEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_password_editText, "field 'passwordEditText'", EditText.class);
    target.countryCodeTextView = Utils.findRequiredViewAsType(source, R.id.id_country_code_textView, "field 'countryCodeTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_set_language_button, "method 'onClickLanguage'");
    view7f090193 = view;
    // The library's DebouncingOnClickListener drops clicks that come too soon after another bound
    // click, so a double tap does not call onClickLanguage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_account_code_layout, "method 'clickCode'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_login_button, "method 'clickLogin'");
    view7f090151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_forget_button, "method 'clickForget'");
    view7f090132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickForget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_register_button, "method 'clickRegister'");
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_password_imageView, "method 'clickPasswordImage'");
    view7f090166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to ImageView because clickPasswordImage takes one to swap its
        // icon.
        target.clickPasswordImage(Utils.castParam(p0, "doClick", 0, "clickPasswordImage", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second call to unbind throws here instead of failing on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEditText = null;
    target.passwordEditText = null;
    target.countryCodeTextView = null;
    target.toolbar = null;
    target.toolbarTitle = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners hold through target.
    view7f090193.setOnClickListener(null);
    view7f090193 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f090151.setOnClickListener(null);
    view7f090151 = null;
    view7f090132.setOnClickListener(null);
    view7f090132 = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f090166.setOnClickListener(null);
    view7f090166 = null;
  }
}
