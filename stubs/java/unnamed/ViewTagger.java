package unnamed;

/**
 * Stand-in for the view tagger of TaskRunner's default kind: the tag ids it stamps and clears, -1
 * for none.
 */
public class ViewTagger {
    public int timestampTagId = -1;
    public int clearTagId = -1;
}
