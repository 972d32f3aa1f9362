// Stand-in for the OnCompleteListener of Google Play Services' task library (not served here).
package unnamed;

public interface OnCompleteListener {
    void onComplete(Task task);
}
