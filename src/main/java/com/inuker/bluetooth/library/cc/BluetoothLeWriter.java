/*
 * Drives a serial-style command protocol over a single BLE GATT service for one device address,
 * using one write characteristic and one notify characteristic. Each public or package method
 * builds a hex frame, writes it, and on a successful write stores the caller's listener in a
 * per-command field and starts a 5-second timeout on the one shared RxTimer. Every reply arrives
 * through the single notification callback, which checks the length, cancels the timer, dispatches
 * on the frame-type byte (index 2) and command byte (index 4), then calls and clears the matching
 * listener. Because the timer and listener slots are shared, callers should wait for one reply
 * before issuing the next request.
 */
package com.inuker.bluetooth.library.cc;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.R;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.UUID;

/**
 * Each instance is bound to the client and address given at construction and subscribes to
 * notifications immediately, so a second instance for the same address registers its own
 * notification callback.
 */
public class BluetoothLeWriter {

    private static final String TAG = "BluetoothLe";

    /**
     * GATT service holding both characteristics below, written as a 16-bit id on the Bluetooth
     * base UUID.
     */
    public static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic subscribed in the constructor; every reply frame is parsed from notifications
     * on it.
     */
    public static final UUID UUID_NOTIFY_DATA_RECEIVE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic every outgoing frame is written to, for requests and cut data alike.
     */
    public static final UUID UUID_WRITE_DATA_RECEIVE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * Starts at 128 but the constructor always overwrites it with 400; nothing else in this class
     * reads it.
     */
    public int packageSize = 128;

    /**
     * Each field below is a single pending-reply slot for one command: set after a successful
     * write, then cleared to null by the reply, an error reply or the timeout, so each listener
     * fires at most once per request.
     */
    private OnGetStringListener getDeviceVersionListener;
    private OnGetStringListener getDeviceIdListener;
    private OnGetListener getKnifePressureListener;
    private OnGetListener getSpeedListener;
    private OnGetGearListener getGearRatioListener;
    private OnGetListener getLimitListener;

    private OnGetListener setSpeedListener;
    private OnGetListener setKnifePressureListener;
    private OnGetListener setGearListener;
    private OnGetListener setLimitListener;
    private OnGetListener setKnifeResetListener;

    private OnGetListener getWideFormatListener;
    private OnGetListener setWideFormatListener;
    private OnGetListener getDeviceStatusListener;

    private OnGetListener tryCutListener;
    private OnGetListener deviceResetListener;

    /**
     * Unlike the other slots this one survives progress frames; it is only cleared by an error
     * reply, a write failure in sendCut, or the cut timeout.
     */
    private OnCutListener onCutListener;

    /**
     * One timer is shared by every request, and each new request cancels it before starting its
     * own 5-second timeout; an earlier pending listener then has no timeout and stays set until
     * its own reply arrives.
     */
    private RxTimer rxTimer = new RxTimer();
    private Context mContext;
    private BluetoothClient mClient;
    /**
     * Kept for runOn; nothing else in this class posts to it.
     */
    private final Handler mHandler;

    private String address;

    /**
     * Single entry point for all device replies: frames whose type byte is 0xaa answer get
     * requests, 0xbb answer set commands and 0xcc report cut progress, with the command byte at
     * index 4 selecting the listener.
     */
    private BleNotifyResponse bleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            Log.e(TAG, "BleNotifyResponse - >" + Arrays.byteArrayToHexStr(value));
            // Frames shorter than 9 bytes, or shorter than the length the command needs for its
            // payload, are dropped before any index is read, and the pending timeout keeps
            // running.
            if (value == null || value.length < 9 || value.length < requiredLength(value)) {
                return;
            }
            // Any frame that passes the length check cancels the shared timeout, even one whose
            // command matches no pending listener.
            rxTimer.cancel();
            // Get replies: index 8 is a status byte where 0 means success and data starts at index
            // 9; a nonzero status is passed to onError(int) as 0..255.
            if ((value[2] & 0xFF) == 0xaa) {
                //get
                if ((value[4] & 0xFF) == 0x19) {
                    if (value[8] == 0) {
                        if (getWideFormatListener != null) {
                            // Two-byte values are little-endian: low byte at index 9, high at 10;
                            // for example 0x2C then 0x01 give (1 << 8) + 44 = 300.
                            int low = value[9] & 0xff;
                            int high = value[10] & 0xff;
                            int wideFormat = (high << 8) + low;
                            getWideFormatListener.onGet(wideFormat);
                            getWideFormatListener = null;
                        }
                    } else {
                        if (getWideFormatListener != null) {
                            getWideFormatListener.onError(value[8] & 0xFF);
                            getWideFormatListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x11) {
                    if (value[8] == 0) {
                        if (getKnifePressureListener != null) {
                            int low = value[9] & 0xff;
                            int high = value[10] & 0xff;
                            int pressure = (high << 8) + low;
                            getKnifePressureListener.onGet(pressure);
                            getKnifePressureListener = null;
                        }
                    } else {
                        if (getKnifePressureListener != null) {
                            getKnifePressureListener.onError(value[8] & 0xFF);
                            getKnifePressureListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x10) {
                    if (value[8] == 0) {
                        if (getSpeedListener != null) {
                            int low = value[9] & 0xff;
                            int high = value[10] & 0xff;
                            int speed = (high << 8) + low;
                            getSpeedListener.onGet(speed);
                            getSpeedListener = null;
                        }
                    } else {
                        if (getSpeedListener != null) {
                            getSpeedListener.onError(value[8] & 0xFF);
                            getSpeedListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x12) {
                    if (value[8] == 0) {
                        if (getGearRatioListener != null) {
                            // Gear replies carry two little-endian values, x at indices 9-10 and y
                            // at 11-12, which is why requiredLength asks for 13 bytes here.
                            int xLow = value[9] & 0xff;
                            int xHigh = value[10] & 0xff;
                            int x = (xHigh << 8) + xLow;

                            int yLow = value[11] & 0xff;
                            int yHigh = value[12] & 0xff;
                            int y = (yHigh << 8) + yLow;

                            getGearRatioListener.onGet(x, y);
                            getGearRatioListener = null;
                        }
                    } else {
                        if (getGearRatioListener != null) {
                            getGearRatioListener.onError(value[8] & 0xFF);
                            getGearRatioListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x18) {
                    if (value[8] == 0) {
                        if (getLimitListener != null) {
                            // This byte is passed without masking, so the listener receives it as
                            // a signed value in -128..127.
                            getLimitListener.onGet(value[9]);
                            getLimitListener = null;
                        }
                    } else {
                        if (getLimitListener != null) {
                            getLimitListener.onError(value[8] & 0xFF);
                            getLimitListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x13) {
                    if (value[8] == 0) {
                        if (getDeviceIdListener != null) {
                            // Twelve payload bytes, indices 9 through 20, are rendered as a hex
                            // string of 24 characters, which is why requiredLength asks for 21
                            // bytes.
                            byte[] dataid = new byte[12];
                            dataid[0] = value[9];
                            dataid[1] = value[10];
                            dataid[2] = value[11];
                            dataid[3] = value[12];
                            dataid[4] = value[13];
                            dataid[5] = value[14];
                            dataid[6] = value[15];
                            dataid[7] = value[16];
                            dataid[8] = value[17];
                            dataid[9] = value[18];
                            dataid[10] = value[19];
                            dataid[11] = value[20];
                            String id = Arrays.byteArrayToHexStr(dataid);
                            getDeviceIdListener.onGet(id);
                            getDeviceIdListener = null;
                        }
                    } else {
                        if (getDeviceIdListener != null) {
                            getDeviceIdListener.onError(value[8] & 0xFF);
                            getDeviceIdListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x21) {
                    if (value[8] == 0) {
                        if (getDeviceVersionListener != null) {
                            // Eleven payload bytes, indices 9 through 19, are turned into text
                            // with Arrays.stringByAsciiByte; requiredLength asks for 20 bytes to
                            // cover them.
                            byte[] versionBytes = new byte[11];
                            versionBytes[0] = value[9];
                            versionBytes[1] = value[10];
                            versionBytes[2] = value[11];
                            versionBytes[3] = value[12];
                            versionBytes[4] = value[13];
                            versionBytes[5] = value[14];
                            versionBytes[6] = value[15];
                            versionBytes[7] = value[16];
                            versionBytes[8] = value[17];
                            versionBytes[9] = value[18];
                            versionBytes[10] = value[19];
                            String version = Arrays.stringByAsciiByte(versionBytes);
                            getDeviceVersionListener.onGet(version);
                            getDeviceVersionListener = null;
                        }
                    } else {
                        if (getDeviceVersionListener != null) {
                            getDeviceVersionListener.onError(value[8] & 0xFF);
                            getDeviceVersionListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x20) {
                    if (value[8] == 0) {
                        if (getDeviceStatusListener != null) {
                            // The status query reports byte 7, not a payload byte at index 9, so
                            // this reply needs only the minimum 9 bytes.
                            getDeviceStatusListener.onGet(value[7] & 0xFF);
                            getDeviceStatusListener = null;
                        }
                    } else {
                        if (getDeviceStatusListener != null) {
                            getDeviceStatusListener.onError(value[8] & 0xFF);
                            getDeviceStatusListener = null;
                        }
                    }
                }
            } else if ((value[2] & 0xFF) == 0xbb) {
                // Set replies: as with gets, index 8 is the status, and on success each listener
                // receives byte 7 masked to 0..255 rather than any payload.
                if ((value[4] & 0xFF) == 0x1b) {
                    if (value[8] == 0) {
                        if (setKnifeResetListener != null) {
                            setKnifeResetListener.onGet(value[7] & 0xFF);
                            setKnifeResetListener = null;
                        }
                    } else {
                        if (setKnifeResetListener != null) {
                            setKnifeResetListener.onError(value[8] & 0xFF);
                            setKnifeResetListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x10) {
                    if (value[8] == 0) {
                        if (setSpeedListener != null) {
                            setSpeedListener.onGet(value[7] & 0xFF);
                            setSpeedListener = null;
                        }
                    } else {
                        if (setSpeedListener != null) {
                            setSpeedListener.onError(value[8] & 0xFF);
                            setSpeedListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x11) {
                    if (value[8] == 0) {
                        if (setKnifePressureListener != null) {
                            setKnifePressureListener.onGet(value[7] & 0xFF);
                            setKnifePressureListener = null;
                        }
                    } else {
                        if (setKnifePressureListener != null) {
                            setKnifePressureListener.onError(value[8] & 0xFF);
                            setKnifePressureListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x12) {
                    if (value[8] == 0) {
                        if (setGearListener != null) {
                            setGearListener.onGet(value[7] & 0xFF);
                            setGearListener = null;
                        }
                    } else {
                        if (setGearListener != null) {
                            setGearListener.onError(value[8] & 0xFF);
                            setGearListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x18) {
                    if (value[8] == 0) {
                        if (setLimitListener != null) {
                            setLimitListener.onGet(value[7] & 0xFF);
                            setLimitListener = null;
                        }
                    } else {
                        if (setLimitListener != null) {
                            setLimitListener.onError(value[8] & 0xFF);
                            setLimitListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x19) {
                    if (value[8] == 0) {
                        if (setWideFormatListener != null) {
                            setWideFormatListener.onGet(value[7] & 0xFF);
                            setWideFormatListener = null;
                        }
                    } else {
                        if (setWideFormatListener != null) {
                            setWideFormatListener.onError(value[8] & 0xFF);
                            setWideFormatListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x16) {
                    if (value[8] == 0) {
                        if (deviceResetListener != null) {
                            deviceResetListener.onGet(value[7] & 0xFF);
                            deviceResetListener = null;
                        }
                    } else {
                        if (deviceResetListener != null) {
                            deviceResetListener.onError(value[8] & 0xFF);
                            deviceResetListener = null;
                        }
                    }
                } else if ((value[4] & 0xFF) == 0x17) {
                    if (value[8] == 0) {
                        if (tryCutListener != null) {
                            tryCutListener.onGet(value[7] & 0xFF);
                            tryCutListener = null;
                        }
                    } else {
                        if (tryCutListener != null) {
                            tryCutListener.onError(value[8] & 0xFF);
                            tryCutListener = null;
                        }
                    }
                }
            } else if ((value[2] & 0xFF) == 0xcc) {
                // Cut progress frames use command 0x30 and may arrive many times per cut.
                if ((value[4] & 0xFF) == 0x30) {
                    if (value[8] == 0) {
                        if (onCutListener != null) {
                            // Progress comes from byte 3 and the listener is deliberately kept so
                            // the following frames can report further progress.
                            onCutListener.onProgress(value[3] & 0xFF);
                        }
                    } else {
                        // An error status ends the cut: the listener gets the status byte and is
                        // cleared, so later progress frames are ignored.
                        if (onCutListener != null) {
                            onCutListener.onError(value[8] & 0xFF);
                            onCutListener = null;
                        }
                    }
                }
            }
        }

        @Override
        public void onResponse(int code) {

        }
    };

    /**
     * Subscribes to the notify characteristic before any request can be sent, so replies to later
     * calls are always routed to bleNotifyResponse.
     */
    public BluetoothLeWriter(Context context, BluetoothClient client, String address, Handler handler) {
        packageSize = 400;
        mContext = context;
        mClient = client;
        // Uses the address parameter directly because the field is assigned after this call.
        mClient.notify(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_NOTIFY_DATA_RECEIVE, bleNotifyResponse);
        this.address = address;
        mHandler = handler;

    }

    public String getAddress() {
        return address;
    }

    /**
     * Requests the stored width; the reply's two-byte value reaches listener.onGet. The same
     * write, store, time-out pattern is repeated by every request method below.
     */
    public void getWideFormat(final OnGetListener listener) {
        // Get frames have no payload and their checksum byte is the type byte plus the command
        // byte: 0xAA + 0x19 = 0xC3.
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00190000C30D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // The listener is stored only after the write reports code 0, so a reply handled
                // before this callback finds the slot null and is ignored.
                if (code == 0) {
                    getWideFormatListener = listener;
                    rxTimer.cancel();
                    // If no matching reply clears the slot within 5000 ms, the listener gets the
                    // resource timeout string and the slot is cleared.
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getWideFormatListener != null) {
                                getWideFormatListener.onError(mContext.getString(R.string.k_write_time_out));
                                getWideFormatListener = null;
                            }
                        }
                    });
                } else {
                    // On a failed write the listener is never stored; it is told directly with the
                    // resource failure string.
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the knife pressure as a two-byte value; checksum 0xAA + 0x11 = 0xBB.
     */
    public void getKnifePressure(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00110000BB0D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getKnifePressureListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getKnifePressureListener != null) {
                                getKnifePressureListener.onError(mContext.getString(R.string.k_write_time_out));
                                getKnifePressureListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the speed as a two-byte value; checksum 0xAA + 0x10 = 0xBA.
     */
    public void getSpeed(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00100000BA0D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getSpeedListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getSpeedListener != null) {
                                getSpeedListener.onError(mContext.getString(R.string.k_write_time_out));
                                getSpeedListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the gear ratio, delivered as an x and y pair to OnGetGearListener; checksum 0xAA +
     * 0x12 = 0xBC.
     */
    public void getGear(final OnGetGearListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00120000BC0D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getGearRatioListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getGearRatioListener != null) {
                                getGearRatioListener.onError(mContext.getString(R.string.k_write_time_out));
                                getGearRatioListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the limit flag, delivered as the raw signed byte at index 9; checksum 0xAA + 0x18 =
     * 0xC2.
     */
    void getLimit(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00180000C20D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getLimitListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getLimitListener != null) {
                                getLimitListener.onError(mContext.getString(R.string.k_write_time_out));
                                getLimitListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the 12-byte device id, delivered as a hex string; checksum 0xAA + 0x13 = 0xBD.
     */
    void getDeviceID(final OnGetStringListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00130000BD0D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getDeviceIdListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getDeviceIdListener != null) {
                                getDeviceIdListener.onError(mContext.getString(R.string.k_write_time_out));
                                getDeviceIdListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the version text built from 11 reply bytes; checksum 0xAA + 0x21 = 0xCB.
     */
    void getDeviceVersion(final OnGetStringListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00210000CB0D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getDeviceVersionListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getDeviceVersionListener != null) {
                                getDeviceVersionListener.onError(mContext.getString(R.string.k_write_time_out));
                                getDeviceVersionListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Requests the device status, delivered from byte 7 of the reply; checksum 0xAA + 0x20 = 0xCA.
     */
    void getDeviceStatus(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5AA00200000CA0D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    getDeviceStatusListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (getDeviceStatusListener != null) {
                                getDeviceStatusListener.onError(mContext.getString(R.string.k_write_time_out));
                                getDeviceStatusListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Sends the knife reset command with no payload; checksum 0xBB + 0x1B = 0xD6.
     */
    void setKnifeReset(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5BB001B0000D60D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    setKnifeResetListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (setKnifeResetListener != null) {
                                setKnifeResetListener.onError(mContext.getString(R.string.k_write_time_out));
                                setKnifeResetListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Sends a speed as a little-endian 16-bit payload; only the low 16 bits of value are sent.
     */
    void setSpeed(final int value, final OnGetListener listener) {
        String l = String.format("%02x", (value & 0xff));
        int high = (value >> 8) & 0xff;
        String h = String.format("%02x", high);
        // The base 205 is 0xBB + 0x10 + length 0x02, so the checksum is type, command, length and
        // both data bytes summed mod 256; for 300 (0x012C) it is 205 + 44 + 1 = 250, giving "fa".
        int checksum = 205 + (value & 0xff) + high;
        checksum = checksum & 0xff;
        // Layout: header, type, a zero byte, command, length 2, a zero byte, low byte, high byte,
        // checksum, then the 0D0A terminator; 300 gives 5AA5BB0010020 02c01fa0D0A without the
        // space.
        String frame = "5AA5BB001002" + "00" + l + h + String.format("%02x", checksum) + "0D0A";
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(frame), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    setSpeedListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (setSpeedListener != null) {
                                setSpeedListener.onError(mContext.getString(R.string.k_write_time_out));
                                setSpeedListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Sends a knife pressure with the same frame layout as setSpeed, under command 0x11.
     */
    void setKnifePressure(int value, final OnGetListener listener) {
        String l = String.format("%02x", (value & 0xff));
        int high = (value >> 8) & 0xff;
        String h = String.format("%02x", high);
        // The base 206 is 0xBB + 0x11 + 0x02; for 80 (0x50) the sum is 206 + 80 + 0 = 286, masked
        // to 30, giving "1e".
        int checksum = 206 + (value & 0xff) + high;
        checksum = checksum & 0xff;
        String frame = "5AA5BB001102" + "00" + l + h + String.format("%02x", checksum) + "0D0A";
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(frame), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    setKnifePressureListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (setKnifePressureListener != null) {
                                setKnifePressureListener.onError(mContext.getString(R.string.k_write_time_out));
                                setKnifePressureListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Sends both gear values as little-endian 16-bit fields, x first, under command 0x12 with a
     * payload length of 4.
     */
    void setGear(Point value, final OnGetListener listener) {
        int x = value.x;
        int xLow = (x & 0xff);
        int xHigh = ((x >> 8) & 0xff) ;

        int y = value.y;
        int yLow = (y & 0xff);
        int yHigh = ((y >> 8) & 0xff) ;
        // checksum can exceed 255 here. It is reduced with & 0xff only where it is formatted, and
        // each byte was already masked so every field prints as two hex digits.
        int checksum = 209 + xLow + xHigh + yLow + yHigh;

        // For Point(1000, 500): x gives e8 and 03, y gives f4 and 01, and 209 (0xBB + 0x12 + 0x04)
        // + 232 + 3 + 244 + 1 = 689, masked to 177, giving "b1".
        String frame = "5AA5BB0012" + "04" + "00" + String.format("%02x", xLow) + String.format("%02x", xHigh) + String.format("%02x", yLow) + String.format("%02x", yHigh) +  String.format("%02x", checksum & 0xff) + "0D0A";
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(frame), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    setGearListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (setGearListener != null) {
                                setGearListener.onError(mContext.getString(R.string.k_write_time_out));
                                setGearListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * The single data byte is 01 when open is true and 00 otherwise. The checksum is 0xbb + 0x18
     * plus that byte, like every other set frame.
     */
    void setLimit(boolean open, final OnGetListener listener) {
        int data = 0;
        if (open) {
            data = 1;
        }
        // The sum is at most 0xbb + 0x18 + 1 = 0xd4, so it always formats as two hex digits
        // without masking; open gives "d4", closed "d3".
        String frame = "5AA5BB0018" + "00" + "00" + (open ? "01" : "00") + String.format("%02x", data + 0xbb + 0x18) + "0D0A";
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(frame), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    setLimitListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (setLimitListener != null) {
                                setLimitListener.onError(mContext.getString(R.string.k_write_time_out));
                                setLimitListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Sends a width with the same two-byte layout as setSpeed, under command 0x19.
     */
    void setWideFormat(int value, final OnGetListener listener) {
        String l = String.format("%02x", (value & 0xff));
        int high = (value >> 8) & 0xff;
        String h = String.format("%02x", high);
        // The base 214 is 0xBB + 0x19 + 0x02; for 1200 (0x04B0) the sum is 214 + 176 + 4 = 394,
        // masked to 138, giving "8a".
        int checksum = 214 + (value & 0xff) + high;
        checksum = checksum & 0xff;
        String frame = "5AA5BB001902" + "00" + l + h + String.format("%02x", checksum) + "0D0A";
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(frame), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    setWideFormatListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (setWideFormatListener != null) {
                                setWideFormatListener.onError(mContext.getString(R.string.k_write_time_out));
                                setWideFormatListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Writes the caller-built opening cut frame as given and, on success, installs the listener
     * that progress frames and the later sendCut calls rely on; it must precede sendCut.
     */
    void sendCutFirst(String value, final OnCutListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(value), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    onCutListener = listener;
                    rxTimer.cancel();
                    // The timeout message here is a fixed literal rather than a resource string,
                    // unlike the other commands.
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (onCutListener != null) {
                                onCutListener.onError("cut timer out.");
                                onCutListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Writes one more caller-built cut frame and restarts the 5-second timeout; it never sets
     * onCutListener, so errors and progress only reach a listener installed by sendCutFirst.
     */
    void sendCut(String send) {
        byte[] bytes = Arrays.hexStrToByteArray(send);
        // Uses write rather than writeNoRsp, unlike every other method here.
        mClient.write(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (onCutListener != null) {
                                onCutListener.onError("cut timer out.");
                                onCutListener = null;
                            }
                        }
                    });
                } else if (onCutListener != null) {
                    // A failed chunk ends the cut: the listener is told and cleared, so later
                    // chunks have no listener to report to.
                    onCutListener.onError(mContext.getString(R.string.k_write_failure));
                    onCutListener = null;
                }
            }
        });
    }

    /**
     * Sends the test-cut command with no payload; checksum 0xBB + 0x17 = 0xD2.
     */
    void tryCut(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5bb00170000D20D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    tryCutListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (tryCutListener != null) {
                                tryCutListener.onError(mContext.getString(R.string.k_write_time_out));
                                tryCutListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * This frame carries a length byte of 1 and a single zero data byte, so its checksum is 0xBB +
     * 0x16 + 0x01 = 0xD2.
     */
    void deviceReset(final OnGetListener listener) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray("5AA5BB0016010000D20D0A"), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    deviceResetListener = listener;
                    rxTimer.cancel();
                    rxTimer.timer(5 * 1000, new RxTimer.RxAction() {
                        @Override
                        public void action(long number) {
                            if (deviceResetListener != null) {
                                deviceResetListener.onError(mContext.getString(R.string.k_write_time_out));
                                deviceResetListener = null;
                            }
                        }
                    });
                } else {
                    listener.onError(mContext.getString(R.string.k_write_failure));
                }
            }
        });
    }

    /**
     * Writes an arbitrary caller-built hex frame with no listener, no timeout and no handling of
     * the write result.
     */
    void sendTest(String value) {
        mClient.writeNoRsp(address, BluetoothLeWriter.UUID_SERVICE, BluetoothLeWriter.UUID_WRITE_DATA_RECEIVE, Arrays.hexStrToByteArray(value), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    /**
     * Posts the runnable to the handler given at construction; this class has no call to it.
     */
    private void runOn(Runnable run) {
        mHandler.post(run);
    }

    /**
     * Returns the smallest frame length the notification callback may index for this frame:
     * successful get replies need their payload, everything else needs only up to status byte 8.
     */
    private static int requiredLength(byte[] value) {
        if ((value[2] & 0xFF) == 0xaa && value[8] == 0) {
            switch (value[4] & 0xFF) {
                case 0x19:
                case 0x11:
                case 0x10:
                    // Payload ends at index 10 for the two-byte width, pressure and speed values,
                    // so 11 bytes.
                    return 11;
                case 0x12:
                    // Payload ends at index 12 for the x and y pair.
                    return 13;
                case 0x18:
                    // Payload is the single byte at index 9.
                    return 10;
                case 0x13:
                    // Payload runs from index 9 to 20 for the 12-byte id.
                    return 21;
                case 0x21:
                    // Payload runs from index 9 to 19 for the 11 version bytes.
                    return 20;
                default:
                    break;
            }
        }
        return 9;
    }

    /**
     * Receives string replies: onError(int) gets the device's nonzero status byte, onError(String)
     * a local write-failure or timeout message.
     */
    public interface OnGetStringListener {
        public void onError(int reason);

        public void onError(String reason);

        public void onGet(String value);
    }

    /**
     * Receives single-integer replies and set acknowledgements, with the same two error paths as
     * OnGetStringListener.
     */
    public interface OnGetListener {
        public void onError(int reason);

        public void onError(String reason);

        public void onGet(int value);
    }

    /**
     * Receives the gear pair decoded from a get reply, with the same two error paths.
     */
    public interface OnGetGearListener {
        public void onError(int reason);

        public void onError(String reason);

        public void onGet(int x, int y);
    }

    /**
     * Receives cut feedback: onProgress may fire many times with byte 3 of each progress frame,
     * and either onError ends the cut and clears the listener.
     */
    public interface OnCutListener {
        public void onError(int reason);

        public void onError(String reason);

        public void onProgress(int value);

        public void onFirstComplete();

        public void onComplete();
    }
}
