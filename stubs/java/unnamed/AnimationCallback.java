// Stand-in for Google Play Services' maps CancelableCallback (not served here).
package unnamed;

public interface AnimationCallback {
    void onFinish();

    void onCancel();
}
