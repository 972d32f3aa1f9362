// Stand-in for Google Play Services' dynamic IObjectWrapper (not served here), under the name the
// descriptor factories use; see IObjectWrapper.
package unnamed;

public interface RemoteObjectWrapper extends DynamicObject {
}
