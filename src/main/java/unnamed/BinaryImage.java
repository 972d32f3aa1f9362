package unnamed;

public final class BinaryImage extends BinaryImageBase
{
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public BinaryImage(long l, long l1, String s, String s1)
    {
        baseAddress = l;
        size = l1;
        name = s;
        uuid = s1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj instanceof BinaryImageBase)
        {
            BinaryImage binaryimage = (BinaryImage)(BinaryImageBase)obj;
            if(baseAddress == binaryimage.baseAddress && size == binaryimage.size && name.equals(binaryimage.name))
            {
                String s = uuid;
                String s1 = binaryimage.uuid;
                boolean flag;
                if(s == null)
                {
                    if(s1 == null)
                        flag = true;
                    else
                        flag = false;
                } else
                {
                    flag = s.equals(s1);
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
        int i = ((((int)(l ^ l >>> 32) ^ 0xf4243) * 1000003 ^ (int)(l1 >>> 32 ^ l1)) * 1000003 ^ name.hashCode()) * 1000003;
        String s = uuid;
        int i1;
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
