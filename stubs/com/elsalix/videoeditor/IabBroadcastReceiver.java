// Stand-in for the billing service's broadcast receiver (billing is not rebuilt): no purchase
// ever arrives, so the app stays unpaid and the listener is never called.
package com.elsalix.videoeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
