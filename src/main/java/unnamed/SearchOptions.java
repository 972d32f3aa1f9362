/*
 * Lite protocol-buffer message for search options, with scalar flags, a label, an optional nested
 * SearchConfig and a repeated SearchItem list. Field presence is tracked by bits in bitField0, and
 * the repeated list is copied to a mutable list on the first write. Construction, building and
 * parsing are routed through dynamicMethod and the shared default instance registered at class
 * load.
 */
package unnamed;

import java.util.List;

public final class SearchOptions extends GeneratedMessageLite
{
    /**
     * Created lazily under a lock on the class by dynamicMethod code 7, and volatile so that other
     * threads see it once it is published.
     */
    private static volatile MessageParser PARSER;
    private static final SearchOptions DEFAULT_INSTANCE = new SearchOptions();
    private int bitField0;
    private int count;
    private boolean flagged;
    private SearchConfig config;
    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private String label;
    private ProtobufList items;

    public SearchOptions()
    {
        label = "";
        // New messages share the empty list until setItem makes a private mutable copy.
        items = EmptyProtobufList.EMPTY_LIST;
    }

    public static SearchOptionsBuilder newBuilder()
    {
        return (SearchOptionsBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public final SearchConfig getConfig()
    {
        SearchConfig searchconfig = config;
        // An unset config yields SearchConfig's default instance instead of null.
        if(searchconfig == null)
            return SearchConfig.getDefaultInstance();
        else
            return searchconfig;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final boolean hasLimit()
    {
        boolean flag;
        // Presence is read from bit 0x40 of bitField0.
        if((bitField0 & 0x40) != 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final void setLabel(String s)
    {
        // Bit 1 marks the label as set for hasLabel.
        bitField0 |= 1;
        label = s;
    }

    public final void setItem(int i, SearchItem searchitem)
    {
        ProtobufList protobuflist = items;
        // Copy-on-write: an immutable list, such as the shared empty list, is replaced by a
        // mutable copy before the write, and the index must already exist in the list.
        if(!((MutableListCheck)protobuflist).isMutable)
            items = CountMessages.mutableCopy(protobuflist);
        items.set(i, searchitem);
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
                "", "", "", "", SearchItem.class, "", "", "", "", ""
            };
            return new RawMessageInfo(DEFAULT_INSTANCE, "", aobj);

        case 4:
            return new SearchOptions();

        case 5:
            return new SearchOptionsBuilder(DEFAULT_INSTANCE);

        case 6:
            return DEFAULT_INSTANCE;

        case 7:
            MessageParser messageparser = PARSER;
            if(messageparser == null)
            {
                // Double-checked locking: the second read inside the lock keeps two threads from
                // each creating a parser.
                synchronized(SearchOptions.class)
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

    public final boolean hasLabel()
    {
        boolean flag;
        if((bitField0 & 1) != 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final int getCount()
    {
        return count;
    }

    public final String getLabel()
    {
        return label;
    }

    public final List getItemList()
    {
        // Returns the backing list itself, not a copy.
        return items;
    }

    public final int getItemCount()
    {
        return items.size();
    }

    public final SearchItem getItem(int i)
    {
        return (SearchItem)items.get(i);
    }

    public final boolean hasConfig()
    {
        boolean flag;
        if((bitField0 & 8) != 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    static 
    {
        // Registering at class load makes the default instance available to the message runtime
        // before any builder or parser is requested.
        GeneratedMessageLite.registerDefaultInstance(SearchOptions.class, DEFAULT_INSTANCE);
    }
}
