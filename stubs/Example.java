// The start: a short example that does the host's part, loading the driver and calling it as the
// host does, printing each result.
import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;

import java.util.Arrays;
import java.util.HashMap;

import root.x0002x001a_dipex_optopairarrayx5;
import ru.dipex.lib.bus.DBusDevice;
import ru.dipex.lib.bus.DBusPacket;
import ru.dipex.lib.bus.enums.EEventMeasureType;
import ru.dipex.lib.bus.functions.DBusFunctEvent;

public class Example
{
    public static void main(String[] l_args)
    {
        LogHandler log = (l_type, l_ex) -> System.out.println("log " + l_type + ": " + l_ex);
        DBusDevice driver = new x0002x001a_dipex_optopairarrayx5(log, 0);

        HashMap<Integer, Object> measures = new HashMap<>();
        System.out.println("inquiry answer: " + driver.event(new Packet(new byte[]{0, 10, 0, 50, (byte)200, (byte)255}), measures));
        measures.forEach((l_key, l_value) -> System.out.println("  channel " + (l_key >> 24) + " measure " + (l_key & 0xFFFFFF) + " = " + l_value));

        DBusPacket event = new DBusPacket(new DBusFunctEvent(EEventMeasureType.LEVEL));
        System.out.println("DBus event: " + driver.event(event, measures));
        System.out.println("DBus event again: " + driver.event(event, measures));

        System.out.println("exec TURN_ON on channel 3: " + driver.exec(ECommandType.TURN_ON, 3, new byte[0]));
        System.out.println("frames sent: " + driver.frames.stream().map(Arrays::toString).toList());

        // Trigger 1 of channel 1: when LEVEL of device 1A2B (its channel 1) is above 25, SET_POWER to 40 %.
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        driver.get_configuration(records, false);
        String[] trigger = {"1A2B", Integer.toString(1 << 24 | 101), "2", "25", Integer.toString(ECommandType.SET_POWER.get_id()), "40"};
        for(int field = 0; field < trigger.length; field++)
        {
            records.put(3 + field, new ConfigurationRecord(3 + field, "", trigger[field]));
        }
        System.out.println("set_configuration: " + driver.set_configuration(records, false));

        records.clear();
        System.out.println("get_configuration: " + driver.get_configuration(records, false));
        records.values().forEach(l_record -> System.out.println("  " + l_record));
    }
}
