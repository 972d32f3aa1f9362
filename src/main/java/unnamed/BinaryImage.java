/*
 * Immutable value type holding a base address, size, name and optional uuid, with equality,
 * hashing and a debug string all built from those four fields. The uuid may be null, and equals
 * and hashCode both treat two null uuids as matching.
 */
package unnamed;

public final class BinaryImage extends BinaryImageBase
{
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public BinaryImage(long baseAddress, long size, String name, String uuid)
    {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof BinaryImageBase)
        {
            BinaryImage binaryimage = (BinaryImage)obj;
            // Addresses and sizes compare as primitives, while name has equals called on it
            // directly, so this side's name must be non-null.
            if(baseAddress == binaryimage.baseAddress && size == binaryimage.size && name.equals(binaryimage.name))
            {
                String ownUuid = uuid;
                String otherUuid = binaryimage.uuid;
                boolean flag;
                if(ownUuid == null)
                {
                    if(otherUuid == null)
                        flag = true;
                    else
                        flag = false;
                } else
                {
                    flag = ownUuid.equals(otherUuid);
                }
                if(flag)
                    return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        long l = baseAddress;
        long l1 = size;
        // Each field is folded in turn and multiplied by 1000003, so two images whose fields agree
        // under equals always produce the same hash.
        int i = ((((int)(l ^ l >>> 32) ^ 0xf4243) * 1000003 ^ (int)(l1 >>> 32 ^ l1)) * 1000003 ^ name.hashCode()) * 1000003;
        String s = uuid;
        int i1;
        // A null uuid contributes 0, which matches equals, where two null uuids count as equal.
        if(s == null)
            i1 = 0;
        else
            i1 = s.hashCode();
        return i1 ^ i;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("BinaryImage{baseAddress=")).append(baseAddress).append(", size=").append(size).append(", name=").append(name).append(", uuid=").append(uuid).append("}").toString();
    }
}
