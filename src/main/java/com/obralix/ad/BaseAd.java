/*
 * Base for the ads the engine controls: a subclass loads and shows one ad and reports back through
 * the protected call methods. Those methods pass the stored callback pointer to static native
 * functions, so the engine knows which of its ads fired.
 */
package com.obralix.ad;

/**
 * An ad the engine drives; its callbacks go back to the engine with the pointer it handed in.
 */
public abstract class BaseAd {
    /**
     * Only handed back to native code; Java never reads it as anything but a number.
     */
    private final long mAdCallbackPtr;

    public BaseAd(long adCallbackPtr) {
        mAdCallbackPtr = adCallbackPtr;
    }

    public abstract void load(String adUnitId);

    public abstract void show();

    public void hide() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    protected void callOnLoaded() {
        onLoaded(mAdCallbackPtr);
    }

    protected void callOnClicked() {
        onClicked(mAdCallbackPtr);
    }

    protected void callOnFailedToLoad(int errorCode) {
        onFailedToLoad(mAdCallbackPtr, errorCode);
    }

    protected void callOnClosed(int rewardAmount) {
        onClosed(mAdCallbackPtr, rewardAmount);
    }

    private static native void onLoaded(long adCallbackPtr);

    private static native void onClicked(long adCallbackPtr);

    private static native void onFailedToLoad(long adCallbackPtr, int errorCode);

    private static native void onClosed(long adCallbackPtr, int rewardAmount);
}
