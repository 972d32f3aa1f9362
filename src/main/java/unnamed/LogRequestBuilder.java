package unnamed;

public final class LogRequestBuilder extends GeneratedBuilder {
    public final String getLogSourceName() {
        return ((LogRequestMessage) this.message).getLogSourceName();
    }

    public final void setLogSourceName(String logSourceName) {
        copyOnWrite();
        ((LogRequestMessage) this.message).setLogSourceName(logSourceName);
    }

    public LogRequestBuilder(final GeneratedMessageLite generatedMessageLite) {
        super( generatedMessageLite);
    }
}
