/*
 * Callback contract with eight void hooks named after lifecycle stages; implementers must supply
 * all eight.
 */
package app.ads.internal;

public interface LifecycleListener {
    void onCreate();

    void onStart();

    void onRelease();

    void onDetach();

    void onDestroy();

    void onPause();

    void onResume();

    void onStop();
}
