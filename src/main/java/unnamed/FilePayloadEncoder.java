package unnamed;

import java.io.IOException;

public final class FilePayloadEncoder implements ValueEncoder {

    public static final FilePayloadEncoder INSTANCE = new FilePayloadEncoder();

    public static final FieldKey FILENAME_KEY = FieldKey.of("filename");

    public static final FieldKey CONTENTS_KEY = FieldKey.of("contents");

    @Override
    public final void encode(Object bVar, Object objectEncoderContext) throws IOException {
        AbstractPayloadFile filesPayload = (AbstractPayloadFile) bVar;
        DataEncoderContext objectEncoderContext1 = (DataEncoderContext) objectEncoderContext;
        objectEncoderContext1.add(FILENAME_KEY, ((PayloadFile) filesPayload).filename);
        objectEncoderContext1.add(CONTENTS_KEY, ((PayloadFile) filesPayload).contents);
    }
}
