// Stand-in for the OnSuccessListener of Google Play Services' task library (not served here).
package unnamed;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
