package tv.huan.sdk.pay2.jar;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

/**
 * Stand-in for the TV billing service, which can't be had here: every payment comes back unpaid.
 */
public class HuanPayManager {
    public static final int STATE_UNPAID = 0;

    private static HuanPayManager instance;

    protected HuanPayManager() {
    }

    public static synchronized HuanPayManager getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new HuanPayManager();
        }
        return instance;
    }

    public void pay(String payParameter, HuanCallback callback) throws RemoteException {
        callback.callback(STATE_UNPAID, "unpaid: no billing service here");
    }

    public void destory() {
    }
}
