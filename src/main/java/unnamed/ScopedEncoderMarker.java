package unnamed;

public interface ScopedEncoderMarker
    extends BaseEncoder
{
}
