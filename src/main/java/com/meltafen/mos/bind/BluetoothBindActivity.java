/*
 * Manages device binding through the BluetoothManager singleton, which manager() fetches again on
 * each use. A search fills two parallel collections, devices and adapter, and their positions must
 * stay equal because a tap binds devices.get(position). Every change of state ends in reload:
 * screen start, bind, unbind, connect and disconnect. reload asks the manager for the bound
 * address and rewrites both the status text and boundAddress. Binding or unbinding also drops the
 * cached device id and version in DataInitialization. The connector listener is registered in
 * initView and removed in onDestroy.
 */
package com.meltafen.mos.bind;

import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.inuker.bluetooth.library.cc.BluetoothManager;
import com.inuker.bluetooth.library.cc.IBluetoothConnector;
import com.inuker.bluetooth.library.search.SearchResult;
import com.meltafen.hs_network_library.RxScheduler;
import com.meltafen.mos.R;
import com.meltafen.mos.base.BaseMvpActivity;
import com.meltafen.mos.base.BasePresenter;
import com.meltafen.mos.data.DataInitialization;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定：显示已绑定的设备及连接状态；搜索附近的设备，点击列表中的一台即绑定（随后连接）；解除绑定。
 */
public class BluetoothBindActivity extends BaseMvpActivity<BasePresenter> {

    private TextView boundTextView;
    private ArrayAdapter<String> adapter;
    private final List<SearchResult> devices = new ArrayList<>();
    /**
     * Address from the last successful reload. It is null before the first reload finishes and
     * after a failed lookup, and the unbind button passes it on as it is.
     */
    private String boundAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_bind;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.no_action_toolbar);
        ((TextView) findViewById(R.id.toolbar_title_textView)).setText(R.string.k_mine_device);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boundTextView = findViewById(R.id.id_bind_device_textView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.id_bind_list_listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            manager().bindDevice(devices.get(position).getAddress());
            // The cached id and version belong to the previous device, so they are dropped before
            // reload reads the binding again.
            DataInitialization.getInstance().clearDevice();
            reload();
        });
        findViewById(R.id.id_bind_search_button).setOnClickListener(view -> search());
        findViewById(R.id.id_unbind_button).setOnClickListener(view -> {
            manager().unBindDevice(boundAddress);
            DataInitialization.getInstance().clearDevice();
            reload();
        });
        manager().registerBluetoothConnectorListener(new IBluetoothConnector() {
            @Override
            public void onConnected() {
                // runOnUiThread makes reload start on the UI thread, whatever thread delivers the
                // callback.
                runOnUiThread(() -> reload());
            }

            @Override
            public void onDisconnected() {
                runOnUiThread(() -> reload());
            }
        });
        reload();
    }

    private BluetoothManager manager() {
        return BluetoothManager.getInstance(mContext);
    }

    /**
     * 已绑定设备的地址和连接状态
     */
    private void reload() {
        manager().getBindDeviceId(null)
                .compose(RxScheduler.Obs_io_main())
                .to(bindAutoDispose())
                .subscribe(address -> {
                    boundAddress = address;
                    // isConnected() is read at the moment the address arrives, so the line shows
                    // the state at reload time only; the connector callbacks trigger another
                    // reload to refresh it.
                    boundTextView.setText(getString(R.string.dev_bound, address) + "\n"
                            + getString(manager().isConnected() ? R.string.dev_connected : R.string.k_device_not_connect));
                }, e -> {
                    // Any error here counts as no device bound: the address is cleared, and the
                    // unbind button then passes null.
                    boundAddress = null;
                    boundTextView.setText(R.string.dev_unbound);
                });
    }

    private void search() {
        // Both lists are cleared together so that indexes in devices and adapter keep matching.
        devices.clear();
        adapter.clear();
        // openBluetooth is called, and the scan starts as soon as that call returns.
        if (!manager().bluetoothIsOpened()) {
            manager().openBluetooth();
        }
        // Each device found is appended to both lists at once; a scan error shows the throwable's
        // message in a toast.
        manager().search(5000)
                .compose(RxScheduler.Obs_io_main())
                .to(bindAutoDispose())
                .subscribe(device -> {
                    devices.add(device);
                    adapter.add(device.getName() + "\n" + device.getAddress());
                }, e -> Toasty.info(mContext, e.getMessage()).show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the connector listener set in initView so that later connection events do not
        // reach this finished screen.
        manager().unRegisterBluetoothConnectorListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
