/*
 * Lite protocol-buffer message with two boolean flags, a count and a name. Its presence bits live
 * in bitField0: 2 for name, 4 for count and 8 for enabled. Instances, builders and the lazily
 * created parser come from dynamicMethod and the default instance registered when the class loads.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessageLite
{
    private static volatile MessageParser PARSER;
    private static final StatusMessage DEFAULT_INSTANCE = new StatusMessage();
    private int bitField0;
    private boolean active;
    private boolean enabled;
    private int count;
    private String name;

    public StatusMessage()
    {
        // The name starts empty, so getName returns an empty string rather than null for a fresh
        // message.
        name = "";
    }

    public final void setName(String s)
    {
        // getClass throws a NullPointerException for a null name before the presence bit or the
        // field changes.
        s.getClass();
        bitField0 |= 2;
        name = s;
    }

    // Operation codes: 1 initialization state, 3 message info, 4 new instance,
    // 5 new builder, 6 default instance, 7 parser.
    @Override
    public final Object dynamicMethod(int methodToInvoke)
    {
        switch(methodToInvoke)
        {
        case 1:
            return Byte.valueOf((byte)1);

        case 3:
            Object aobj[] = {
                "", "", "", "", ""
            };
            return new RawMessageInfo(DEFAULT_INSTANCE, "", aobj);

        case 4:
            return new StatusMessage();

        case 5:
            return new StatusMessageBuilder(DEFAULT_INSTANCE);

        case 6:
            return DEFAULT_INSTANCE;

        case 7:
            // The same double-checked locking as in SearchOptions applies here: the volatile field
            // plus the re-read under the class lock create at most one parser.
            MessageParser messageparser = PARSER;
            if(messageparser == null)
            {
                synchronized(StatusMessage.class)
                {
                    messageparser = PARSER;
                    if(messageparser == null)
                    {
                        messageparser = new DefaultInstanceParser(DEFAULT_INSTANCE);
                        PARSER = messageparser;
                    }
                }
            }
            return messageparser;

        default:
            // Unsupported codes, including 2, throw a NullPointerException.
            throw null;
        }
    }

    public final String getName()
    {
        return name;
    }

    public final boolean hasName()
    {
        boolean flag;
        if((bitField0 & 2) != 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final boolean isActive()
    {
        return active;
    }

    public final boolean hasCount()
    {
        boolean flag;
        if((bitField0 & 4) != 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final boolean hasEnabled()
    {
        boolean flag;
        if((bitField0 & 8) != 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final int getCount()
    {
        return count;
    }

    static 
    {
        GeneratedMessageLite.registerDefaultInstance(StatusMessage.class, DEFAULT_INSTANCE);
    }
}
