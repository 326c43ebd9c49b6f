// Stand-in for the host's driver API: the end of a block of records.
package c5277_configuration;

public class BlockendCR extends ConfigurationRecord
{
    public BlockendCR(int l_index)
    {
        super(l_index, "", null);
    }
}
