/*
 * Turns connectivity-change broadcasts into a coarse network type and passes it to one registered
 * listener. onReceive asks the system connectivity service for the active network. No active
 * network reports UNKNOWN. An active mobile or Wi-Fi network that is connected or connecting
 * reports MOBILE or WIFI. Any other type or state reports nothing. Every callback checks the
 * listener for null, so broadcasts that arrive before setListener is called are dropped.
 */
package com.lanvatia.cube.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络状态广播接收器
 */

public final class NetworkReceiver extends BroadcastReceiver {

    /**
     * Only one listener is kept: a later setListener replaces the earlier one, and passing null
     * stops all callbacks.
     */
    private NetworkChangeListener listener;

    public void setListener(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ConnectivityReceiver", "onReceive context->"+context+" intent->"+intent);
        //如果相等的话就说明网络状态发生了变化
        if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo=connectivityManager.getActiveNetworkInfo();
           //没有网络
            if(netInfo==null){
                if(listener != null) {
                    listener.onNetworkChanged(NetworkType.UNKNOWN);
                }
                return;
            }

            // A mobile or Wi-Fi network in any other state, such as disconnecting, produces no
            // callback, so the listener hears nothing until the next broadcast.
            if(netInfo.getType()== ConnectivityManager.TYPE_MOBILE){
                //判断当前网络状态是否为连接状态
                if (netInfo.getState()==NetworkInfo.State.CONNECTED || netInfo.getState()==NetworkInfo.State.CONNECTING) {
                    if(listener != null) {
                        listener.onNetworkChanged(NetworkType.MOBILE);
                    }
                }
            }else if(netInfo.getType()==ConnectivityManager.TYPE_WIFI){
                if (netInfo.getState()==NetworkInfo.State.CONNECTED || netInfo.getState()==NetworkInfo.State.CONNECTING) {
                    if(listener!= null) {
                        listener.onNetworkChanged(NetworkType.WIFI);
                    }
                }
            }


        }
    }


    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Cloning is always refused, even though BroadcastReceiver itself is not Cloneable.
        throw new CloneNotSupportedException();
    }

    /**
     * 网络状态变化监听器
     */
    public interface NetworkChangeListener {
        void onNetworkChanged(NetworkType type);
    }


    /**
     * 网络状态
     */
    public static enum NetworkType {
        /**
         * Wifi
         */
        WIFI,
        /**
         * 移动网络
         */
        MOBILE,
        /**
         * 无法判断的网络状态
         */
        UNKNOWN;

        /**
         * Enum.valueOf needs the exact constant name, so "WIFI" parses but "wifi" or an unknown
         * name throws IllegalArgumentException, and null throws NullPointerException.
         */
        public static NetworkType parse(String type) {
            return Enum.valueOf(NetworkType.class, type);
        }
    }
}
