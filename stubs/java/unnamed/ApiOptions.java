// Stand-in for Google Play Services' Api.ApiOptions (not served here).
package unnamed;

public class ApiOptions {
    public static final NoOptions noOptions = new NoOptions();
}
