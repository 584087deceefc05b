/*
 * Wires RegisterActivity's fields and click handlers to views in its layout, and undoes that
 * wiring in unbind. The constructor looks up each view under source and assigns it to a field of
 * target. For five views it installs a debouncing click listener that forwards to a target method,
 * and it keeps those five views in its own fields so that unbind can detach the listeners. unbind
 * may run only once, and after it the activity's bound fields are null.
 */
package com.meltafen.mos.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltafen.mos.R;
import com.meltafen.mos.widget.SegmentedControlView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here marks the bindings as already cleared.
   */
  private RegisterActivity target;

  /**
   * The five view fields exist only so that unbind can remove the listeners set in the
   * constructor; each one is non-null from construction until unbind.
   */
  private View view7f0a00d6;

  private View view7f0a00ce;

  private View view7f0a00e6;

  private View view7f0a00df;

  private View view7f0a0102;

  /**
   * Uses the window's decor view as the search root, so it must be called after the activity's
   * content view is set; otherwise the required lookups throw.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id is searched under source. A missing id or a view of the wrong class throws at once,
   * and the quoted description names the field or method in that exception's message, so binding
   * stops at the first failure while earlier fields stay assigned.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.segmentedControlView = Utils.findRequiredViewAsType(source, R.id.id_segmentedView, "field 'segmentedControlView'", SegmentedControlView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.id_horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.phoneAccountEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_register_account_editText, "field 'phoneAccountEditText'", EditText.class);
    target.phonePhoneEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_register_phone_editText, "field 'phonePhoneEditText'", EditText.class);
    target.phonePasswordEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_register_password_editText, "field 'phonePasswordEditText'", EditText.class);
    target.phoneCodeEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_register_code_editText, "field 'phoneCodeEditText'", EditText.class);
    target.phoneCountryCodeTextView = Utils.findRequiredViewAsType(source, R.id.id_phone_register_country_code_textView, "field 'phoneCountryCodeTextView'", TextView.class);
    // phoneCodeButton needs both a field and a click handler, so the view is fetched once untyped,
    // cast for the field, and then kept for its listener.
    view = Utils.findRequiredView(source, R.id.id_phone_register_code_button, "field 'phoneCodeButton' and method 'onclickPhoneCodeButton'");
    target.phoneCodeButton = Utils.castView(view, R.id.id_phone_register_code_button, "field 'phoneCodeButton'", Button.class);
    view7f0a00d6 = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable callback runs on the
    // main thread, so a fast double tap reaches onclickPhoneCodeButton only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickPhoneCodeButton(v);
      }
    });
    // The id here names an editText, but the field is typed as TextView; the cast succeeds because
    // EditText extends TextView.
    target.phonejxsTextView = Utils.findRequiredViewAsType(source, R.id.id_phone_distributor_number_editText, "field 'phonejxsTextView'", TextView.class);
    target.emailAccountEditText = Utils.findRequiredViewAsType(source, R.id.id_email_register_account_editText, "field 'emailAccountEditText'", EditText.class);
    target.emailEmailEditText = Utils.findRequiredViewAsType(source, R.id.id_email_register_email_editText, "field 'emailEmailEditText'", EditText.class);
    target.emailPasswordEditText = Utils.findRequiredViewAsType(source, R.id.id_email_register_password_editText, "field 'emailPasswordEditText'", EditText.class);
    target.emailJxsEditText = Utils.findRequiredViewAsType(source, R.id.id_email_distributor_number_editText, "field 'emailJxsEditText'", EditText.class);
    target.emailCodeEditText = Utils.findRequiredViewAsType(source, R.id.id_email_register_code_editText, "field 'emailCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_email_register_code_button, "field 'emailCodeButton' and method 'onclickEmailCodeButton'");
    target.emailCodeButton = Utils.castView(view, R.id.id_email_register_code_button, "field 'emailCodeButton'", Button.class);
    view7f0a00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickEmailCodeButton(v);
      }
    });
    // The country-code layout and the two register buttons get only click handlers and no activity
    // fields, so the stored view fields are the only references kept to them.
    view = Utils.findRequiredView(source, R.id.id_phone_register_account_code_layout, "method 'clickCountryCode'");
    view7f0a00e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCountryCode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone_register_button, "method 'onClickPhoneRegisterButton'");
    view7f0a00df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPhoneRegisterButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_email_register_button, "method 'onClickEmailRegisterButton'");
    view7f0a0102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEmailRegisterButton(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before touching anything else makes a second unbind throw the
    // IllegalStateException instead of calling methods on views that are already null.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the views be collected even if the activity object outlives its
    // layout; activity code must not read them after unbind.
    target.segmentedControlView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.horizontalScrollView = null;
    target.phoneAccountEditText = null;
    target.phonePhoneEditText = null;
    target.phonePasswordEditText = null;
    target.phoneCodeEditText = null;
    target.phoneCountryCodeTextView = null;
    target.phoneCodeButton = null;
    target.phonejxsTextView = null;
    target.emailAccountEditText = null;
    target.emailEmailEditText = null;
    target.emailPasswordEditText = null;
    target.emailJxsEditText = null;
    target.emailCodeEditText = null;
    target.emailCodeButton = null;

    // Each listener is an anonymous class that holds target, so removing it breaks the reference
    // from the view to the activity; the stored view is then dropped as well.
    view7f0a00d6.setOnClickListener(null);
    view7f0a00d6 = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
    view7f0a00e6.setOnClickListener(null);
    view7f0a00e6 = null;
    view7f0a00df.setOnClickListener(null);
    view7f0a00df = null;
    view7f0a0102.setOnClickListener(null);
    view7f0a0102 = null;
  }
}
