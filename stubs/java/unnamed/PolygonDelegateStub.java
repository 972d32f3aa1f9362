// Stand-in for Google Play Services' IPolygonDelegate stub (not served here): read by MapMR only.
package unnamed;

public final class PolygonDelegateStub {
    public static int loadFlag = 0;

    private PolygonDelegateStub() {
    }
}
