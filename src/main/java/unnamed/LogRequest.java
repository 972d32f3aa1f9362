/*
 * Immutable value object for one log request: two timestamps, client info, an optional numeric
 * source and name, and a list of events. Its equals, hashCode and toString all cover the same six
 * fields plus the shared DefaultPolicy.DEFAULT, so requests that compare equal also hash alike.
 * clientInfo and logEvents are dereferenced without null checks, so both must be non-null whenever
 * equals or hashCode runs.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends GenericEvent {
    public final ClientInfo clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final ArrayList logEvents;
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public LogRequest(
            long requestTimeMs,
            long requestUptimeMs,
            ClientInfo clientInfo,
            Integer logSource,
            String logSourceName,
            ArrayList logEvents)
    {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }
    @Override
    public final boolean equals(Object other)
    {
        // Identity short-circuit, so the field comparisons run only for distinct objects.
        if (other == this) {
            return true;
        }
        if ((other instanceof LogRequest))
        {
            other = (LogRequest) (GenericEvent)other;
            // The primitive times compare with ==, and the nullable source fields treat two nulls
            // as equal. clientInfo and logEvents use their own equals, which for an ArrayList
            // means the same elements in the same order.
            if ((requestTimeMs == ((LogRequest)other).requestTimeMs) && (requestUptimeMs == ((LogRequest)other).requestUptimeMs) && (clientInfo.equals(((LogRequest)other).clientInfo)) && ((logSource == null ? ((LogRequest)other).logSource == null : logSource.equals(((LogRequest)other).logSource))) && ((logSourceName == null ? ((LogRequest)other).logSourceName == null : logSourceName.equals(((LogRequest)other).logSourceName))) && (logEvents.equals(((LogRequest)other).logEvents)) && (DefaultPolicy.DEFAULT.equals(DefaultPolicy.DEFAULT))) {
                return true;
            }
            return false;
        }
        return false;
    }
    @Override
    public final int hashCode()
    {
        long l = requestTimeMs;
        // Folds the 64-bit time into an int by XORing its high half into its low half; for example
        // 0x1_00000002 gives 1 ^ 2 = 3.
        int i = (int)(l ^ l >>> 32);
        l = requestUptimeMs;
        int j = (int)(l ^ l >>> 32);
        int k = clientInfo.hashCode();
        Integer source = logSource;
        int m;
        // A null source contributes 0, matching equals, where two null sources count as equal.
        if (source == null) {
            m = 0;
        } else {
            m = source.hashCode();
        }
        String sourceName = logSourceName;
        int n;
        if (sourceName == null) {
            n = 0;
        } else {
            n = sourceName.hashCode();
        }
        // Seeded with 1000003, each step multiplies by 1000003 and XORs in the next field's hash.
        // Int overflow simply wraps, and the field order affects the result.
        return (((((( 1000003 ^ i) * 1000003 ^ j) * 1000003 ^ k) * 1000003 ^ m) * 1000003 ^ n) * 1000003 ^ logEvents.hashCode()) * 1000003 ^ DefaultPolicy.DEFAULT.hashCode();
    }

    @Override
    public final String toString()
    {
        long timeMs = requestTimeMs;
        long uptimeMs = requestUptimeMs;
        ClientInfo info = clientInfo;
        Integer source = logSource;
        String sourceName = logSourceName;
        ArrayList events = logEvents;
        String policy = DefaultPolicy.DEFAULT.toString();
        // The capacity is only a size hint; the builder grows if the fields print longer.
        StringBuilder builder = new StringBuilder(policy.length() + 225);
        builder.append("LogRequest{requestTimeMs=");
        builder.append(timeMs);
        builder.append(", requestUptimeMs=");
        builder.append(uptimeMs);
        builder.append(", clientInfo=");
        builder.append(info);
        builder.append(", logSource=");
        builder.append(source);
        builder.append(", logSourceName=");
        builder.append(sourceName);
        builder.append(", logEvents=");
        builder.append(events);
        // Appends nothing, so the policy text follows the event list with no separator.
        builder.append("");
        builder.append(policy);
        builder.append("}");
        return builder.toString();
    }
}
