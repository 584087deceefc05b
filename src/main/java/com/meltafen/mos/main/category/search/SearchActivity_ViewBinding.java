/*
 * Connects SearchActivity's annotated fields to views found under a given root and routes the
 * search box's text-change events to the activity's onTextChanged. unbind undoes both. The
 * one-argument constructor uses the window's decor view as that root. After a single unbind the
 * activity's view fields are null and the watcher is detached.
 */
package com.meltafen.mos.main.category.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.meltafen.mos.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Both are kept so unbind can remove exactly the watcher that was added, on the same view.
   */
  private View editTextView;
  private TextWatcher editTextWatcher;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.id_model_statusView, "field 'statusView'", MultipleStatusView.class);
    View view;
    // The view is looked up first as a plain View so the same reference can be stored for
    // unbinding; binding fails if the id is missing or the view is not an EditText.
    target.editText = Utils.castView(view = Utils.findRequiredView(source, R.id.id_search_editText, "field 'editText' and method 'onTextChanged'"), R.id.id_search_editText, "field 'editText'", EditText.class);
    editTextView = view;
    editTextWatcher = new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the during-change callback is forwarded, with its four arguments unchanged; the
        // before and after callbacks do nothing.
        target.onTextChanged(s, start, before, count);
      }
      public void afterTextChanged(Editable s) {

      }
    };
    ((TextView) view).addTextChangedListener(editTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
    target.statusView = null;
    target.editText = null;

    ((TextView) editTextView).removeTextChangedListener(editTextWatcher);
    editTextWatcher = null;
    editTextView = null;
  }
}
