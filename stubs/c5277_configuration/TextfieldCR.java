// Stand-in for the host's driver API: a text record, with the pattern that the host's screen
// holds it to.
package c5277_configuration;

public class TextfieldCR extends ConfigurationRecord
{
    private final String regex;

    public TextfieldCR(int l_index, String l_name, String l_value, String l_regex)
    {
        super(l_index, l_name, l_value);
        regex = l_regex;
    }
}
