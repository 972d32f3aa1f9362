package unnamed;

public final class LogRequestSerializerHolder {
    public final Serializer serializer()
    {
        return LogRequestSerializer.INSTANCE;
    }
}
