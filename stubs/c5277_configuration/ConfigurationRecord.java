// Stand-in for the host's driver API: one record of the host's settings screen. Records hold what
// they are given and check nothing.
package c5277_configuration;

public class ConfigurationRecord
{
    private final int index;
    private final String name;
    private final String value;

    public ConfigurationRecord(int l_index, String l_name, String l_value)
    {
        index = l_index;
        name = l_name;
        value = l_value;
    }

    public String get_value()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return index + " " + getClass().getSimpleName() + " " + name + (null == value ? "" : " = " + value);
    }
}
