/*
 * Runs classic Bluetooth scans through the shared BluetoothClient. Start and stop requests are
 * posted to one Handler, so they run in the order they were called. search wraps the caller's
 * OnSearchCallback so that each callback from the client is re-posted to the same Handler before
 * it reaches the caller. As a result, caller callbacks run on that Handler's thread.
 */
package com.inuker.bluetooth.library.cc;

import android.os.Handler;
import android.os.HandlerThread;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BluetoothSearcher {
    private BluetoothClient mClient;
    private final Handler mHandler;
    /**
     * Wrapped callback from the latest search; each search replaces it, and it is only passed to
     * the client.
     */
    private OnSearchCallback searchCallback;

    /**
     * init
     *
     * @param mClient
     * @param handler
     */
    BluetoothSearcher(BluetoothClient mClient, Handler handler) {
        mHandler = handler;
        this.mClient = mClient;
        new HandlerThread("bluetooth searcher handler").start();
    }


    /**
     * Each method posts a Runnable that calls the matching method of callback, so callback runs on
     * mHandler's thread even if the client reports from another thread.
     */
    private OnSearchCallback wrapCallback(final OnSearchCallback callback) {
        return new OnSearchCallback() {
            @Override
            public void onDeviceFounded(final SearchResult device) {
                runOn(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDeviceFounded(device);
                    }
                });
            }

            @Override
            public void onSearchCanceled() {
                runOn(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchCanceled();
                    }
                });
            }

            @Override
            public void onSearchStarted() {
                runOn(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchStarted();
                    }
                });
            }

            @Override
            public void onSearchStopped() {
                runOn(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchStopped();
                    }
                });
            }

            @Override
            public void onSearchError(String msg) {
                runOn(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchError(msg);
                    }
                });
            }
        };
    }

    //开始扫描
    public void search(final int millis, final OnSearchCallback callback) {
        // The wrap and the client call both happen on mHandler's thread, after anything posted
        // earlier.
        runOn(
                new Runnable() {
                    @Override
                    public void run() {
                        searchCallback = wrapCallback(callback);
                        // millis sets the length of the single classic-device scan step in the
                        // request.
                        mClient.search(
                                new SearchRequest.Builder()
                                        .searchBluetoothClassicDevice(millis)
                                        .build()
                                , searchCallback);
                    }
                });
    }


    /**
     * Extends the client's SearchResponse with onSearchError, which the wrapper forwards the same
     * way as the other events.
     */
    public interface OnSearchCallback extends SearchResponse {
        @Override
        void onDeviceFounded(SearchResult device);

        @Override
        void onSearchStarted();

        @Override
        void onSearchStopped();

        @Override
        void onSearchCanceled();

        void onSearchError(String msg);

    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Posted to mHandler like search, so it runs after a search posted earlier has started.
        runOn(new Runnable() {
            @Override
            public void run() {
                mClient.stopSearch();
            }
        });

    }


    /**
     * Adds the task to the back of mHandler's queue, so tasks run one at a time in posting order.
     */
    private void runOn(Runnable runnable) {
        mHandler.post(runnable);
    }


}
