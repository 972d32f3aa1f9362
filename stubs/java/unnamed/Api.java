// Stand-in for Google Play Services' Api (not served here): builds the client a GoogleApi runs its
// calls against.
package unnamed;

import android.content.Context;

public abstract class Api {
    public abstract Object buildClient(Context context);
}
