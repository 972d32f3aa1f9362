package unnamed;

/**
 * Stand-in for the Crashlytics report-files base class that FilesPayload extends.
 */
public abstract class AbstractFilesPayload {
}
