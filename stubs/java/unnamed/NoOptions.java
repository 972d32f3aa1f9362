// Stand-in for Google Play Services' Api.ApiOptions.NoOptions (not served here).
package unnamed;

public final class NoOptions extends ApiOptions {
}
