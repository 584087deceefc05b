/*
 * Shows a three-row list of machine settings (width, gear and limit) and lets the user edit each
 * row through a dialog that sends the new value to MachineSettingsPresenter. On start, initView
 * fills every row with a not-connected placeholder and asks the presenter for the width. Each
 * width or gear callback requests the next value, whether it succeeded or failed, so the reads
 * always run width, then gear, then limit, and only the limit callbacks close the loading
 * indicator. The wide, gear and limit fields hold the last values read or set, and they seed the
 * edit dialogs. Dialogs open only while BluetoothManager reports a connection, and rows are
 * refreshed by index with notifyItemChanged.
 */
package com.meltafen.mos.main.mine.settings.machine;

import android.graphics.Point;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.bean.KeyValueBean;
import com.meltafen.mos.util.ProgressUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器设置
 */

public class MachineSettingsActivity extends BaseMvpActivity<MachineSettingsPresenter>
        implements MachineSettingsContract.View {

    @BindView(R.id.no_action_toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title_textView)
    TextView toolbarTitle;

    @BindView(R.id.id_machine_settings_recyclerView)
    RecyclerView recyclerView;

    /**
     * Last width read from or written to the device; it stays 0 until a read succeeds, and
     * showSetWide pre-fills its dialog with it.
     */
    private int wide;                   // 幅宽
    /**
     * Gear as x and y values; it is null until getGear or setGear succeeds, and while it is null
     * showSetGear does not open.
     */
    private Point gear;                 // 档位
    /**
     * Limit state; it is false until read, and showSetLimit uses it to choose which option is
     * preselected.
     */
    private boolean limit;              // 限位是否开启
    private MachineSettingsAdapter adapter;

    /**
     * Current text of the width dialog, updated as the user types and parsed when the set button
     * is pressed.
     */
    private String newWide;             // 输入的新宽幅
    /**
     * Selected index in the limit dialog, where index 0 means enabled and index 1 disabled.
     */
    private int newLimit;               // 限位开关
    /**
     * Held as fields so the text watchers and the gear dialog's set button work on the same views.
     */
    private EditText xEditText;
    private EditText yEditText;


    /**
     * Positions follow the row order built in initView: 0 width, 1 gear, 2 limit.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            if (position == 0) {
                showSetWide();
            } else if (position == 1) {
                showSetGear();
            } else if (position == 2) {
                showSetLimit();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_settings;
    }

    @Override
    protected void initView() {
        // The presenter is created and attached here, before the read below can trigger any view
        // callback.
        mPresenter = new MachineSettingsPresenter();
        mPresenter.attachView(this);

        toolbarTitle.setText(R.string.k_settings_hint);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each row starts with the not-connected text; the read callbacks overwrite it with a
        // value or an error message.
        List<KeyValueBean> data = new ArrayList<>();
        data.add(new KeyValueBean(getString(R.string.k_settings_wide_hint),
                getString(R.string.k_device_not_connect), true));
        data.add(new KeyValueBean(getString(R.string.k_settings_gear_hint),
                getString(R.string.k_device_not_connect), true));
        data.add(new KeyValueBean(getString(R.string.k_settings_limit_hint),
                getString(R.string.k_device_not_connect), true));

        adapter = new MachineSettingsAdapter(R.layout.item_defult_no_icon, data);
        adapter.setOnItemClickListener(onItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Starts the read chain: the width callbacks request the gear, and the gear callbacks
        // request the limit.
        mPresenter.getWideFormat();
    }

    @Override
    public void showProgress() {
        ProgressUtil.showLoading(mContext, null);
    }

    @Override
    public void hideProgress() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void onError(String msg) {
        ProgressUtil.hideLoading();
        // The message stays on screen for 2000 ms.
        Toasty.error(mContext, msg, 2000).show();
    }

    @Override
    public void onGetWideFormat(int wide) {
        this.wide = wide;
        // Row 0 is the width row built in initView; the value is shown as plain decimal text.
        adapter.getData().get(0).setValue(wide + "");
        adapter.notifyItemChanged(0);

        mPresenter.getGear();
    }

    @Override
    public void onGetWideFormatError(String msg) {
        // On failure the row shows the error message instead, and the chain still moves on to the
        // gear read.
        adapter.getData().get(0).setValue(msg);
        adapter.notifyItemChanged(0);

        mPresenter.getGear();
    }

    @Override
    public void onGetGear(Point gear) {
        this.gear = gear;
        // Gear (100, 200), for example, is shown as "x:100,y:200".
        adapter.getData().get(1).setValue(String.format("x:%d,y:%d", gear.x, gear.y));
        adapter.notifyItemChanged(1);

        mPresenter.getLimit();
    }

    @Override
    public void onGetGearError(String msg) {
        adapter.getData().get(1).setValue(msg);
        adapter.notifyItemChanged(1);

        mPresenter.getLimit();
    }

    @Override
    public void onGetLimit(boolean isOpen) {
        // The limit read ends the chain, so the loading indicator that each read showed is hidden
        // here.
        ProgressUtil.hideLoading();
        this.limit = isOpen;
        adapter.getData().get(2).setValue(getString(isOpen ? R.string.k_opened : R.string.k_closed));
        adapter.notifyItemChanged(2);
    }

    @Override
    public void onGetLimitError(String msg) {
        ProgressUtil.hideLoading();
        adapter.getData().get(2).setValue(msg);
        adapter.notifyItemChanged(2);
    }

    @Override
    public void onDeviceReset() {
        mPresenter.deviceReset();
    }

    @Override
    public void onSetWideFormat(int wide) {
        // Called by the presenter only after the write emits, with the requested value, so the
        // cache and the row match what was sent.
        this.wide = wide;
        adapter.getData().get(0).setValue(wide + "");
        adapter.notifyItemChanged(0);
    }

    @Override
    public void onSetGear(Point gear) {
        this.gear = gear;
        adapter.getData().get(1).setValue(String.format("x:%d,y:%d", gear.x, gear.y));
        adapter.notifyItemChanged(1);
    }

    @Override
    public void onSetLimit(boolean enable) {
        this.limit = enable;
        adapter.getData().get(2).setValue(getString(enable ? R.string.k_opened : R.string.k_closed));
        adapter.notifyItemChanged(2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's up arrow closes the screen.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置档位：2个输入框，不能超过2000
     */
    private void showSetGear() {
        // 档位尚未读取成功时没有可显示的值
        if (gear == null) {
            return;
        }

        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_double_input_layout, null);

        xEditText = contentView.findViewById(R.id.id_x_input_editText);
        xEditText.setText("" + gear.x);
        xEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the field within 0 to 2000: clearing it writes "0", and typing 2500 writes
                // "2000". The setText call fires this watcher again, but "0" and "2000" pass
                // unchanged, so it settles after one round. Typing after a "0" gives text such as
                // "05", which Integer.valueOf reads as 5.
                if (s.length() == 0) {
                    xEditText.setText("0");
                } else {
                    if (Integer.valueOf(s.toString()) > 2000) {
                        xEditText.setText("2000");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        yEditText = contentView.findViewById(R.id.id_y_input_editText);
        yEditText.setText("" + gear.y);
        yEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The y field gets the same 0 to 2000 clamp as x.
                if (s.length() == 0) {
                    yEditText.setText("0");
                } else {
                    if (Integer.valueOf(s.toString()) > 2000) {
                        yEditText.setText("2000");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The dialog is built only when BluetoothManager reports a connection; otherwise the tap
        // does nothing.
        if (BluetoothManager.getInstance(mContext).isConnected()) {

            DialogCustomViewExtKt.customView(new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                            .title(R.string.k_settings_set_gear, null)
                            .cancelable(false),
                    null, contentView, false, false, false, false)
                    .positiveButton(R.string.k_settings,null, (materialDialog) -> {
                        // Both fields are parsed only when the set button is pressed, and the
                        // watchers keep either field from being empty by then.
                        Point point = new Point(Integer.valueOf(xEditText.getText().toString()),
                                Integer.valueOf(yEditText.getText().toString()));
                        mPresenter.setGear(point);
                        return null;
                    })
                    .negativeButton(R.string.k_cancel, null, null)
                    .show();


        }
    }

    /**
     * 设置幅宽
     */
    private void showSetWide() {
        if (BluetoothManager.getInstance(mContext).isConnected()) {
            // The pre-filled value is the stored width, so it shows "0" if no read has succeeded.
            newWide = String.format("%d", wide);

            // Numeric input of at most four characters. Because waitForPositiveButton is false,
            // the callback runs on each edit, so newWide always holds the current text.
            DialogInputExtKt.input(new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                            .title(R.string.k_settings_set_wide, null)
                            .cancelable(false),
                    null, R.string.k_settings_wide_hint, newWide, null,
                    InputType.TYPE_CLASS_NUMBER, 4,
                    false, false, (materialDialog, charSequence) -> {
                        newWide = charSequence.toString();
                        return null;
                    })
                    .negativeButton(R.string.k_cancel, null, null)
                    .positiveButton(R.string.k_settings,null, (materialDialog) -> {
                        // Parses the latest text, sends it to the presenter and dismisses the
                        // dialog explicitly.
                        mPresenter.setWideFormat(Integer.valueOf(newWide));
                        materialDialog.dismiss();
                        return null;
                    })
                    .show();
        }
    }

    /**
     * 设置限位
     */
    private void showSetLimit() {
        if (BluetoothManager.getInstance(mContext).isConnected()) {
            // Index 0 stands for enabled, so an open limit preselects 0 and a closed one
            // preselects 1.
            newLimit = limit ? 0 : 1;

            DialogSingleChoiceExtKt.listItemsSingleChoice(new MaterialDialog(mContext,
                            MaterialDialog.getDEFAULT_BEHAVIOR())
                            .title(null, "设置限位使能"),
                    R.array.bluetooth_limit_enable, null,
                    null, newLimit, false,
                    (dialog, index, text) -> {
                        this.newLimit = index;
                        return null;
                    })
                    .negativeButton(null, "取消", null)
                    .positiveButton(null, "设置", dialog -> {
                        // Turns the index back into a flag: index 0 calls setLimit(true), and
                        // index 1 calls setLimit(false).
                        mPresenter.setLimit(this.newLimit == 0);
                        dialog.dismiss();
                        return null;
                    })
                    .show();
        }
    }

}
