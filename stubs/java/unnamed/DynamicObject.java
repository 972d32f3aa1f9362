// Stand-in for Google Play Services' dynamic IObjectWrapper (not served here), under the name
// MarkerMR and MapMR use; see IObjectWrapper.
package unnamed;

public interface DynamicObject extends IObjectWrapper {
}
