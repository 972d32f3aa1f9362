package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class MessagingEventEncoder implements ValueEncoder {

    public static final MessagingEventEncoder INSTANCE = new MessagingEventEncoder();

    public static final FieldKey MESSAGING_CLIENT_EVENT;

    static {
        // Tag 1 is attached to the key's properties, which are kept as an unmodifiable copy.
        HashMap map = StringUtils.hashMapOf(FieldTag.class, new FieldTagValue(1));
        MESSAGING_CLIENT_EVENT = new FieldKey("messagingClientEvent", StringUtils.unmodifiableCopy(map));
    }

    @Override
    public final void encode(Object anyMessage, Object dataEncoderContext) throws IOException {
        // Writes only the held client event. The input must be a MessagingClientEventHolder.
        MessagingClientEventHolder holder = (MessagingClientEventHolder) anyMessage;
        DataEncoderContext dataEncoder = (DataEncoderContext) dataEncoderContext;
        dataEncoder.add(MESSAGING_CLIENT_EVENT, holder.clientEvent);
    }
}
