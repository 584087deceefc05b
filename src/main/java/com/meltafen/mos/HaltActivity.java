/*
 * Screen that stays open until the user enters the unlock password. unclock compares the trimmed
 * input with a fixed string and finishes the activity on a match; otherwise it shows a dialog and
 * the screen remains. ButterKnife wires the field and the click handler in onCreate.
 */
package com.meltafen.mos;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

public class HaltActivity extends AppCompatActivity {
    @BindView(R.id.id_password_editText)
    EditText passwrodEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halt);
        // Binding must follow setContentView, because the password field and unlock button are
        // looked up in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.id_unclock_btn)
    void unclock(View view) {
        // Surrounding spaces are dropped before the comparison, so padded input still matches.
        String password = passwrodEditText.getText().toString().trim();
        if (password.equals("123")) {
            finish();
        } else {
            // On a mismatch the activity stays open; the positive button's callback does no work
            // of its own.
            new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(null, "提示")
                    .message(null, "请输入123好吗", null)
                    .positiveButton(null, "确定", materialDialog -> null)
                    .show();
        }
    }
}
