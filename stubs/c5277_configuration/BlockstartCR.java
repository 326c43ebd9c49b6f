// Stand-in for the host's driver API: the start of a block of records, folded or open.
package c5277_configuration;

public class BlockstartCR extends ConfigurationRecord
{
    private final boolean open;

    public BlockstartCR(int l_index, String l_name)
    {
        this(l_index, l_name, false);
    }

    public BlockstartCR(int l_index, String l_name, boolean l_open)
    {
        super(l_index, l_name, null);
        open = l_open;
    }
}
