/*
 * Shows knife pressure and speed read from the device and lets the user write new values. initView
 * builds three rows with placeholder text and calls load, which reads pressure and then speed, one
 * after the other; each read puts its value, or its error message, into its row. Tapping row 0 or
 * 1 opens a numeric input dialog whose value is sent to the device, and a successful write runs
 * load again so the rows show what the device now reports. Row 2 opens MachineSettingsActivity.
 */
package com.meltafen.mos.main.mine.settings;

import android.content.Intent;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.base.BasePresenter;
import com.meltafen.mos.bean.KeyValueBean;
import com.meltafen.mos.main.mine.settings.machine.MachineSettingsActivity;
import com.meltafen.mos.main.mine.settings.machine.MachineSettingsAdapter;

import es.dmoral.toasty.Toasty;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：刀压（第 0 行）和速度（第 1 行）的读取与设置；第 2 行进入机器设置。
 */
public class SettingsActivity extends BaseMvpActivity<BasePresenter> {

    /**
     * Holds the three rows. show and showSet index into its data by position, so the row order
     * built in initView must stay fixed.
     */
    private MachineSettingsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_machine_settings;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.no_action_toolbar);
        ((TextView) findViewById(R.id.toolbar_title_textView)).setText(R.string.k_mine_setting);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<KeyValueBean> data = new ArrayList<>();
        // Pressure and speed start with the not-connected text, which is replaced once each read
        // returns or fails.
        data.add(new KeyValueBean(getString(R.string.k_pressure), getString(R.string.k_device_not_connect), true));
        data.add(new KeyValueBean(getString(R.string.k_speed), getString(R.string.k_device_not_connect), true));
        data.add(new KeyValueBean(getString(R.string.k_settings_hint), "", true));
        adapter = new MachineSettingsAdapter(R.layout.item_defult_no_icon, data);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (position == 2) {
                startActivity(new Intent(this, MachineSettingsActivity.class));
            } else {
                showSet(position);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.id_machine_settings_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        load();
    }

    /**
     * 先读刀压，再读速度
     */
    private void load() {
        BluetoothManager manager = BluetoothManager.getInstance(mContext);
        // The speed read starts only from inside the pressure read's callback, so the two
        // Bluetooth requests never overlap. The innermost runnable is empty because nothing
        // follows the speed read.
        read(0, manager.getKnifePressure(), () -> read(1, manager.getSpeed(), () -> {
        }));
    }

    /**
     * Subscribes to one device value for the given row and runs next afterwards whether the read
     * succeeded or failed; this is how load chains its reads.
     */
    private void read(int row, Observable<Integer> value, Runnable next) {
        value.compose(RxScheduler.Obs_io_main())
                .to(bindAutoDispose())
                .subscribe(v -> {
                    // The integer is shown as plain text; for example, 40 becomes "40".
                    show(row, "" + v);
                    next.run();
                }, e -> {
                    // A failed read puts the exception message in the row and still calls next, so
                    // a pressure error does not block the speed read.
                    show(row, e.getMessage());
                    next.run();
                });
    }

    private void show(int row, String value) {
        // Changes the bean in place and redraws only that row.
        adapter.getData().get(row).setValue(value);
        adapter.notifyItemChanged(row);
    }

    /**
     * 输入新值，设置成功后从设备重新读取
     */
    private void showSet(int row) {
        // The dialog takes number input limited to 4 characters; for example, typing "1200" gives
        // 1200 to parseInt below.
        DialogInputExtKt.input(new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .title(null, adapter.getData().get(row).getKey()),
                null, null, null, null,
                InputType.TYPE_CLASS_NUMBER, 4, true, false, (dialog, text) -> {
                    BluetoothManager manager = BluetoothManager.getInstance(mContext);
                    // Row 0 writes knife pressure and any other row writes speed; only rows 0 and
                    // 1 reach this dialog.
                    int value = Integer.parseInt(text.toString());
                    (row == 0 ? manager.setKnifePressure(value) : manager.setSpeed(value))
                            .compose(RxScheduler.Obs_io_main())
                            .to(bindAutoDispose())
                            .subscribe(result -> load(),
                                    e -> Toasty.info(mContext, getString(R.string.k_set_error) + ": " + e.getMessage()).show());
                    // The Kotlin callback's result type is Unit, so null is returned from Java.
                    return null;
                })
                .negativeButton(R.string.k_cancel, null, null)
                .positiveButton(R.string.k_settings, null, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen and returns to the previous one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
