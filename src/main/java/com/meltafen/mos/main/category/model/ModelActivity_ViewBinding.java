/*
 * ButterKnife binding for ModelActivity: the constructor looks up each annotated view by id,
 * assigns it to the activity's field, and installs listeners that forward focus changes, text
 * changes and cancel clicks to the activity's annotated methods. It keeps the search box, its
 * watcher and the cancel button so that unbind can later detach exactly those listeners and null
 * the fields.
 */
package com.meltafen.mos.main.category.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.meltafen.mos.R;

public class ModelActivity_ViewBinding implements Unbinder {
  private ModelActivity target;

  private View searchEditTextView;
  private TextWatcher searchEditTextWatcher;
  private View cancelSearchButtonView;

  /**
   * Binds against the activity's decor view, so every id is searched in the whole window.
   */
  public ModelActivity_ViewBinding(ModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModelActivity_ViewBinding(final ModelActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing or has the wrong type, naming the field in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.no_action_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textView, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_phone_model_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.id_model_statusView, "field 'statusView'", MultipleStatusView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.id_search_layout, "field 'linearLayout'", LinearLayout.class);
    // One lookup serves the field and both callbacks, so a single reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.id_search_editText, "field 'searchEditText', method 'editTextFocus', and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, R.id.id_search_editText, "field 'searchEditText'", EditText.class);
    searchEditTextView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.editTextFocus(hasFocus);
      }
    });
    // Only onTextChanged forwards; the other two callbacks stay empty to match the single
    // TEXT_CHANGED binding.
    searchEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.id_cancel_search_button, "field 'cancelSearchButton' and method 'cancelSearch'");
    target.cancelSearchButton = Utils.castView(view, R.id.id_cancel_search_button, "field 'cancelSearchButton'", Button.class);
    cancelSearchButtonView = view;
    // DebouncingOnClickListener drops a click that follows right after another, so cancelSearch
    // does not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModelActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
    target.statusView = null;
    target.linearLayout = null;
    target.searchEditText = null;
    target.cancelSearchButton = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    searchEditTextView.setOnFocusChangeListener(null);
    ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextWatcher);
    searchEditTextWatcher = null;
    searchEditTextView = null;
    cancelSearchButtonView.setOnClickListener(null);
    cancelSearchButtonView = null;
  }
}
