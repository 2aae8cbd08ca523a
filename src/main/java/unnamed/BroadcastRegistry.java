package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Broadcasts inside this process (the local broadcast manager of the BLE lock library): receivers
 * are registered with an IntentFilter, and sendBroadcast delivers an intent to each receiver whose
 * filter takes its action, on the main thread. Nothing leaves the process.
 */
public class BroadcastRegistry {

    public static BroadcastRegistry instance;

    public final Context appContext;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    public final ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();

    public BroadcastRegistry(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized BroadcastRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastRegistry(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    /** Removes every registration of the receiver. */
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    /** Queues the intent for the matching receivers; false when none matches. */
    public synchronized boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
        for (int i = 0; i < receivers.size(); i++) {
            if (intent.getAction() != null && filters.get(i).hasAction(intent.getAction())) {
                targets.add(receivers.get(i));
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
