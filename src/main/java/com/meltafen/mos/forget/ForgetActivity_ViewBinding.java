/*
 * Connects ForgetActivity to its layout. It looks up each view by id, stores it in the matching
 * activity field, and attaches click listeners that call the activity's handler methods. Both code
 * buttons are stored and clickable, while the country row and the two next buttons only get
 * listeners. Every view with a listener is also kept in one of the five view-numbered fields so
 * that unbind can detach it. unbind reverses all of this and may run only once.
 */
package com.meltafen.mos.forget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltafen.mos.R;
import com.meltafen.mos.widget.SegmentedControlView;

public class ForgetActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the binding has already been
   * released.
   */
  private ForgetActivity target;

  /**
   * Each of these five fields keeps one clicked view for unbind. In declaration order they hold
   * the phone code button, the email code button, the country row, the phone next button and the
   * email next button.
   */
  private View view2131296620;

  private View view2131296545;

  private View view2131296619;

  private View view2131296624;

  private View view2131296548;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when an id is missing or the view
    // has another type, so a layout mismatch breaks here at binding time.
    target.segmentedControlView = Utils.findRequiredViewAsType(source, R.id.id_segmentedView, "field 'segmentedControlView'", SegmentedControlView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.id_horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.countryCodeTextView = Utils.findRequiredViewAsType(source, R.id.id_phone_forget_country_code_textView, "field 'countryCodeTextView'", TextView.class);
    target.phoneNumberEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_forget_phone_editText, "field 'phoneNumberEditText'", EditText.class);
    target.phoneCodeEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_forget_code_editText, "field 'phoneCodeEditText'", EditText.class);
    target.phonePasswordEditText = Utils.findRequiredViewAsType(source, R.id.id_phone_forget_password_editText, "field 'phonePasswordEditText'", EditText.class);
    // Looks up the button once, then both stores it in the field and attaches the listener; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.id_phone_forget_code_button, "field 'mobileCodeButton' and method 'onGetPhoneCode'");
    target.mobileCodeButton = Utils.castView(view, R.id.id_phone_forget_code_button, "field 'mobileCodeButton'", Button.class);
    view2131296620 = view;
    // DebouncingOnClickListener forwards to doClick and drops extra clicks that arrive before the
    // main thread's next pass, so a quick double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetPhoneCode(p0);
      }
    });
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.id_email_forget_email_editText, "field 'emailEditText'", EditText.class);
    target.emailPasswordEditText = Utils.findRequiredViewAsType(source, R.id.id_email_forget_password_editText, "field 'emailPasswordEditText'", EditText.class);
    target.emailCodeEditText = Utils.findRequiredViewAsType(source, R.id.id_email_forget_code_editText, "field 'emailCodeEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_email_forget_code_button, "field 'emailCodeButton' and method 'onGetEmailCode'");
    target.emailCodeButton = Utils.castView(view, R.id.id_email_forget_code_button, "field 'emailCodeButton'", Button.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetEmailCode(p0);
      }
    });
    // The country row has no field, only a listener, so the only reference to it is
    // view2131296619.
    view = Utils.findRequiredView(source, R.id.id_phone_forget_account_code_layout, "method 'onClickCountry'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountry(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone_forget_next_button, "method 'onClickPhoneNext'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhoneNext(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_email_forget_next_button, "method 'onClickEmailNext'");
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailNext(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A second call throws rather than clearing again. target is set to null first, so the binding
    // counts as released before the activity's fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentedControlView = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.horizontalScrollView = null;
    target.countryCodeTextView = null;
    target.phoneNumberEditText = null;
    target.phoneCodeEditText = null;
    target.phonePasswordEditText = null;
    target.mobileCodeButton = null;
    target.emailEditText = null;
    target.emailPasswordEditText = null;
    target.emailCodeEditText = null;
    target.emailCodeButton = null;

    // Removes each listener so the views no longer reach the activity through the anonymous
    // listeners, then drops the view reference.
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
  }
}
