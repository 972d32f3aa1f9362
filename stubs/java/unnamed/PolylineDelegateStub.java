// Stand-in for Google Play Services' IPolylineDelegate stub (not served here): read by MapMR only.
package unnamed;

public final class PolylineDelegateStub {
    public static int loadFlag = 0;

    private PolylineDelegateStub() {
    }
}
