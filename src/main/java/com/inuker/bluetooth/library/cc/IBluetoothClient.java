/*
 * Contract for a Bluetooth client that scans, sends cut data and reads or sets device settings
 * such as speed, knife pressure, gear, wide format and cut-area limit. It also covers connection,
 * auto-connect and device binding. Device requests return RxJava Observables that emit the reply.
 * Bluetooth state queries and listener registration return directly. Its listener methods take the
 * IBluetoothConnector and IBluetoothStatusListener types that BluetoothLeInitialization routes
 * events to.
 */
package com.inuker.bluetooth.library.cc;

import android.graphics.Point;

import com.inuker.bluetooth.library.search.SearchResult;

import io.reactivex.rxjava3.core.Observable;

public interface IBluetoothClient {

    boolean bluetoothIsOpened();

    /**
     * 搜索
     *
     * @param timeout
     * @return
     */
    Observable<SearchResult> search(int timeout);

    /**
     * 发送切割图纸
     *
     * @param cutData
     * @param fileName
     * @param deviceVersion
     * @param limit
     * @param wideFormat
     * @return
     */
    Observable<Integer> sendCut(String cutData, String fileName, String deviceVersion, int limit, int wideFormat);

    /**
     * 尝试切割
     *
     * @return
     */
    Observable<Integer> tryCut();

    Observable<String> getDeviceID();

    /**
     * Gear is carried as a Point, the same type setGear takes.
     */
    Observable<Point> getGear();

    /**
     * @param point
     * @return
     */
    Observable<Integer> setGear(Point point);

    /**
     * 速度
     */
    Observable<Integer> getSpeed();

    /**
     * 设置速度
     *
     * @param speed
     * @return
     */
    Observable<Integer> setSpeed(int speed);

    /**
     * 切割刀压
     *
     * @return
     */
    Observable<Integer> getKnifePressure();

    /**
     * 切割刀压
     *
     * @return
     */
    Observable<Integer> setKnifePressure(int pressure);

    Observable<Integer> getWideFormat();

    Observable<Integer> setWideFormat(int wideFormat);

    /**
     * 获取设备绑定的address
     *
     * @param ip
     * @return
     */
    Observable<String> getBindDeviceId(String ip);

    /**
     * 重置切割机
     *
     * @return
     */
    Observable<Integer> deviceReset();

    /**
     * 重置切割刀
     */
    Observable<Integer> knifeReset();

    /**
     * 获取切割机运行状态
     */
    Observable<Integer> getDeviceStatus();

    /**
     * 限制切割图纸范围
     */
    Observable<Integer> setLimit(boolean isLimit);

    /**
     * 获取限制切割图纸范围
     */
    Observable<Integer> getLimit();

    /**
     * 获取设备版本
     */
    Observable<String> getDeviceVersion();


    /**
     * A single status-listener slot: unRegister takes no argument.
     */
    void registerBluetoothStatusListener(IBluetoothStatusListener iBluetoothStatusListener);

    void unRegisterBluetoothStatusListener();

    /**
     * 是否有连接的蓝牙
     *
     * @return
     */
    boolean isConnected();

    /**
     * Clears the one connector-listener slot, kept separate from the auto-connect listener.
     */
    void unRegisterBluetoothConnectorListener();

    void registerBluetoothConnectorListener(IBluetoothConnector bluetoothConnector);

    /**
     * Auto-connect has its own listener slot, matching the two listeners BluetoothLeConnector
     * notifies.
     */
    void registerAutoBluetoothConnectListener(IBluetoothConnector bluetoothConnector);

    void unRegisterAutoBluetoothConnectListener();

    void startAutoConnect();

    void endAutoConnect();

    /**
     * 开启蓝牙
     *
     * @return
     */
    boolean openBluetooth();

    void disConnect();

    void bindDevice(String address);

    void unBindDevice(String address);
}
