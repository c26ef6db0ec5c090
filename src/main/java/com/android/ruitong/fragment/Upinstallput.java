/*
 * Once setUp has registered its listener on the shared connector, each connection creates a
 * BluzManager. When the manager reports ready, it sends one custom command built from 0x04 and
 * 0xA4 with arguments 1 and 1. A disconnect releases the manager and drops it. testCustomCommand
 * needs globalManager, which only onConnected sets.
 */
package com.android.ruitong.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IGlobalManager;
import com.android.ruitong.MyApplication;

public class Upinstallput {
Activity activity = null;
    private IBluzDevice bluzDevice = null;

    private IGlobalManager globalManager = null;

    public Upinstallput(Activity activity){
        this.activity = activity;
    }
     public void setUp(){
      // setUp must run before any callback arrives; the constructor only stores the activity.
      bluzDevice = MyApplication.getBluzConnector(activity);
      bluzDevice.setOnConnectionListener(mOnConnectionListener);
    }

    public void testCustomCommand() {
        int command_mode			= BluzManager.buildKey(0x04, 0xA4);
        int mode			= 0x01;
        int command	= 0x01;

        globalManager.sendCustomCommand(command_mode, mode, command, null);
    }

    public IBluzDevice.OnConnectionListener mOnConnectionListener = new IBluzDevice.OnConnectionListener() {

        @Override
        public void onConnected(BluetoothDevice device) {
            // A new manager is built on every connection, and the command waits for onReady, not
            // for onConnected.
            globalManager = new BluzManager(activity, bluzDevice, new BluzManagerData.OnManagerReadyListener() {
                @Override
                public void onReady() {
                   testCustomCommand();
                }
            });
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            // Expects an earlier onConnected to have created the manager; clearing the field makes
            // the next connection build a fresh one.
            globalManager.release();
            globalManager = null;
        }
    };

}
