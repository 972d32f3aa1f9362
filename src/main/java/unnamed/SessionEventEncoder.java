package unnamed;

import java.io.IOException;

public final class SessionEventEncoder
    implements Encoder
{
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
    public static final FieldDescriptor EVENT_TYPE_KEY;
    public static final FieldDescriptor SESSION_DATA_KEY;
    public static final FieldDescriptor APPLICATION_INFO_KEY;

    @Override
    public final void encode(Object obj, Object obj1)
        throws IOException
    {
        SessionEvent sessionevent = (SessionEvent)obj;
        ((DataEncoderContext)obj1).add(EVENT_TYPE_KEY, EventType.SESSION_START);
        ((DataEncoderContext)obj1).add(SESSION_DATA_KEY, sessionevent.sessionData);
        ((DataEncoderContext)obj1).add(APPLICATION_INFO_KEY, sessionevent.applicationInfo);
    }

    static 
    {
        EVENT_TYPE_KEY = FieldDescriptor.of("eventType");
        SESSION_DATA_KEY = FieldDescriptor.of("sessionData");
        APPLICATION_INFO_KEY = FieldDescriptor.of("applicationInfo");
    }
}
