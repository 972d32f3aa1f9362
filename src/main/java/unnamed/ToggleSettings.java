/*
 * Protobuf-lite message holding seven boolean flags plus a bitmask that records which flags were
 * explicitly set. The static initializer creates and registers a shared default instance, and
 * newBuilder builds from it. dynamicMethod is the runtime's single dispatch point: it returns a
 * marker byte, message metadata, a new instance, a builder, the default instance or a lazily
 * created parser, depending on the requested code. Getters return the stored value without
 * checking the bitmask, so an unset flag reads as false.
 */
package unnamed;

public final class ToggleSettings extends GeneratedMessageLite {
    private static final ToggleSettings DEFAULT_INSTANCE;
    /**
     * Bit per flag, 1 for featureOne up to 64 for featureSeven. Setters only OR bits in and never
     * clear them.
     */
    private int presentFields;
    private boolean featureOne;
    private boolean featureTwo;
    private boolean featureThree;
    private boolean featureFour;
    private boolean featureFive;
    private boolean featureSix;
    private boolean featureSeven;
    /**
     * Volatile so the double-checked creation below publishes a fully built parser to other
     * threads.
     */
    private static volatile MessageParser parser;
    public static DefaultInstanceBuilder newBuilder() {
        // Builders start from the registered default instance, so the static initializer must have
        // run first; class loading guarantees this.
        return (DefaultInstanceBuilder)ToggleSettings.DEFAULT_INSTANCE.createBuilder();
    }

    public static ToggleSettings getDefaultInstance() {
        return ToggleSettings.DEFAULT_INSTANCE;
    }


    @Override
    public final Object dynamicMethod(int methodToInvoke)
    {
        // Shifts the code to zero-based. Codes 1, 3, 4, 5, 6 and 7 map to the byte marker,
        // metadata, new instance, builder, default instance and parser. Any other code, such as 2,
        // reaches the throw null below and raises a NullPointerException.
        int switchCase = methodToInvoke - 1;
        if (switchCase != 0)
        {
            if (switchCase != 2)
            {
                if (switchCase != 3)
                {
                    if (switchCase != 4)
                    {
                        if (switchCase != 5)
                        {
                            if (switchCase != 6) {
                                throw null;
                            }
                            // For example, code 7 gives switchCase 6 and arrives here. The field
                            // is read once outside the lock and again inside it, so concurrent
                            // callers create at most one parser.
                            MessageParser defaultInstanceParser = ToggleSettings.parser;
                            if (defaultInstanceParser == null)
                            {
                                synchronized (ToggleSettings.class)
                                {
                                    defaultInstanceParser = ToggleSettings.parser;
                                    if (defaultInstanceParser == null)
                                    {
                                        defaultInstanceParser = new DefaultInstanceParser(ToggleSettings.DEFAULT_INSTANCE);
                                        ToggleSettings.parser = defaultInstanceParser;
                                    }
                                }
                            }

                            return defaultInstanceParser;

                        }

                        return ToggleSettings.DEFAULT_INSTANCE;

                    }
                    return new DefaultInstanceBuilder(ToggleSettings.DEFAULT_INSTANCE);

                }

                return new ToggleSettings();

            }

            // Eight entries passed to the metadata along with the default instance.
            Object[] objArr = {"", "", "", "", "", "", "", ""};

            final ToggleSettings defaultInstance = ToggleSettings.DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance
                    , "", objArr);
        }
        return (byte) 1;

    }


    public final boolean getFeatureOne()
    {
        return this.featureOne;
    }


    public final boolean getFeatureTwo()
    {
        return this.featureTwo;
    }

    public final boolean getFeatureThree()
    {
        return this.featureThree;
    }

    public final boolean getFeatureFour()
    {
        return this.featureFour;
    }


    public final boolean getFeatureFive()
    {
        return this.featureFive;
    }


    public final boolean getFeatureSix()
    {
        return this.featureSix;
    }


    public final boolean getFeatureSeven()
    {
        return this.featureSeven;
    }



    public final void setFeatureOne(boolean value)
    {
        // The presence bit is set even when the value equals the default. For example,
        // setFeatureThree(false) on a fresh instance leaves presentFields at 4.
        this.presentFields |= 1;
        this.featureOne = value;
    }


    public final void setFeatureTwo(boolean value)
    {
        this.presentFields |= 2;
        this.featureTwo = value;
    }


    public final void setFeatureThree(boolean value)
    {
        this.presentFields |= 4;
        this.featureThree = value;
    }


    public final void setFeatureFour(boolean value)
    {
        this.presentFields |= 8;
        this.featureFour = value;
    }


    public final void setFeatureFive(boolean value)
    {
        this.presentFields |= 16;
        this.featureFive = value;
    }


    public final void setFeatureSix(boolean value)
    {
        this.presentFields |= 32;
        this.featureSix = value;
    }


    public final void setFeatureSeven(boolean value)
    {
        // The highest bit used, so presentFields stays within its lowest seven bits.
        this.presentFields |= 64;
        this.featureSeven = value;
    }


    static
    {
        // Runs once at class load; registration lets the runtime find this default instance by
        // class.
        DEFAULT_INSTANCE = new ToggleSettings();
        GeneratedMessageLite.registerDefaultInstance(ToggleSettings.class, DEFAULT_INSTANCE);
    }

}
