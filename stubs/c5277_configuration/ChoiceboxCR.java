// Stand-in for the host's driver API: a record whose value is a key of its choices.
package c5277_configuration;

import java.util.Map;

public class ChoiceboxCR extends ConfigurationRecord
{
    private final Map<Integer, String> choices;

    public ChoiceboxCR(int l_index, String l_name, String l_value, Map<Integer, String> l_choices)
    {
        super(l_index, l_name, l_value);
        choices = l_choices;
    }
}
