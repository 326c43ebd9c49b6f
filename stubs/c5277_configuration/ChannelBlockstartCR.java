// Stand-in for the host's driver API: the start of a channel's block, named by its measure key.
package c5277_configuration;

public class ChannelBlockstartCR extends ConfigurationRecord
{
    public ChannelBlockstartCR(int l_index, String l_channel_measure)
    {
        super(l_index, l_channel_measure, null);
    }
}
