package unnamed;

/**
 * Stand-in for the datatransport job that TaskRunner kind 14 runs: an upload for its context.
 */
public class UploadTrigger {
    public ContextHolder contextHolder;
}
