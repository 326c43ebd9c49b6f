// Stand-in for the host's driver API: a record that the host fills from its own lists (a device,
// a measure, a command of a channel).
package c5277_configuration;

public class KeywordCR extends ConfigurationRecord
{
    private final String channel;
    private final EKeyword keyword;

    public KeywordCR(int l_index, String l_name, EKeyword l_keyword)
    {
        this(l_index, l_name, "", null, l_keyword);
    }

    public KeywordCR(int l_index, String l_name, String l_value, EKeyword l_keyword)
    {
        this(l_index, l_name, l_value, null, l_keyword);
    }

    public KeywordCR(int l_index, String l_name, String l_value, String l_channel, EKeyword l_keyword)
    {
        super(l_index, l_name, l_value);
        channel = l_channel;
        keyword = l_keyword;
    }
}
