/*
 * Holds an org id and a list of files, with equality, hashing and a readable string built from
 * both fields. Equal payloads have equal lists and equal or both-null ids, so they also get equal
 * hash codes.
 */
package unnamed;

import java.util.List;

public final class FilesPayload extends AbstractFilesPayload
{

    public final List files;
    /**
     * May be null; equals, hashCode and toString all handle a null id.
     */
    public final String orgId;

    public FilesPayload(String orgId, List files)
    {
        this.files = files;
        this.orgId = orgId;
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Comparing an object with itself returns true before any field is compared.
        if (obj != this)
        {
            boolean flag;
            if (obj instanceof AbstractFilesPayload)
            {
                // Files are compared first with List.equals, so element order matters.
                if (files.equals(((FilesPayload)(obj = (AbstractFilesPayload)obj)).files))
                {
                    if (orgId == null)
                    {
                        if (((FilesPayload) (obj)).orgId == null)
                        {
                            flag = true;
                        } else
                        {
                            flag = false;
                        }
                    } else
                    {
                        flag = orgId.equals(((FilesPayload) (obj)).orgId);
                    }
                } else
                {
                    flag = false;
                }
                if (flag)
                {
                    return true;
                }
            }
            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        int i = files.hashCode();
        int j;
        if (orgId == null)
        {
            j = 0;
        } else
        {
            j = orgId.hashCode();
        }
        // Mixes the list hash with a constant multiplier and then XORs in the id hash, which is 0
        // for a null id.
        return (i ^ 0xf4243) * 0xf4243 ^ j;
    }

    @Override
    public final String toString()
    {
        StringBuilder stringbuilder = new StringBuilder("FilesPayload{files=");
        stringbuilder.append(files);
        stringbuilder.append(", orgId=");
        stringbuilder.append(orgId);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }
}
