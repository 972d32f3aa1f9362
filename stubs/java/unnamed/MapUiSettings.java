// Stand-in for Google Play Services' maps UiSettings (not served here); MapsAbstractActivity sends
// the calls through its delegate.
package unnamed;

public final class MapUiSettings {
    public final UiSettingsDelegate delegate;

    public MapUiSettings(UiSettingsDelegate delegate) {
        this.delegate = delegate;
    }
}
