package tv.huan.sdk.pay2.jar;

/** Stand-in for the TV billing service's result callback: state 1 means paid. */
public interface HuanCallback {
    void callback(int state, String log);
}
