/*
 * Checks the five-channel driver through the calls the host makes: `event` with a raw inquiry
 * answer and with a DBus event, `exec`, and `get_configuration`/`set_configuration` of trigger
 * records. The stub device keeps every frame sent in `frames`, so the tests read it to see what
 * went out. Configuration tests first fill the 92 default records, overwrite six-field trigger
 * blocks with `put_trigger`, write them, then read them back.
 */
package root;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c5277_configuration.ConfigurationRecord;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

import org.junit.Test;

import ru.dipex.lib.bus.DBusDevice;
import ru.dipex.lib.bus.DBusPacket;
import ru.dipex.lib.bus.enums.EEventMeasureType;
import ru.dipex.lib.bus.functions.DBusFunctEvent;

public class x0002x001a_dipex_optopairarrayx5Test
{
    /**
     * JUnit builds a new test instance per test method, so each test gets a fresh driver with
     * empty `frames` and erased trigger memory; the log handler drops everything.
     */
    private final DBusDevice driver = new x0002x001a_dipex_optopairarrayx5((l_type, l_ex) -> { }, 0);

    @Test
    public void inquiry_answer_gives_each_channel_its_own_pwm()
    {
        HashMap<Integer, Object> measures = new HashMap<>();
        int[] pwm = {10, 0, 50, 200, 7};
        // The answer is a leading 0, then one PWM byte per channel 1 to 5; 200 travels as byte -56
        // but is expected back as 200, so it must be read unsigned.
        assertEquals(EProcResult.OK, driver.event(new Packet(new byte[]{0, 10, 0, 50, (byte)200, 7}), measures));
        for(int channel = 1; channel <= 5; channel++)
        {
            // Key is channel in the top byte, measure id below: channel 3 PWM gives 3 << 24 | 2 =
            // 50331650.
            assertEquals(pwm[channel - 1], measures.get(channel << 24 | EMeasureType.PWM_VALUE.get_id()));
            // Channel 2 is the only one with PWM 0 and the only one whose port is expected false.
            assertEquals(2 != channel, measures.get(channel << 24 | EMeasureType.CNTR_PORT.get_id()));
        }

        // A three-byte answer, too short for five channels, must give FAULT.
        assertEquals(EProcResult.FAULT, driver.event(new Packet(new byte[]{0, 10, 0}), new HashMap<>()));
    }

    @Test
    public void dbus_event_inquires_only_when_the_last_inquiry_is_old()
    {
        DBusPacket packet = new DBusPacket(new DBusFunctEvent(EEventMeasureType.LEVEL));
        // No inquiry has been made yet, so one FRAME_INQUIRY goes out and the event gives
        // INVALID_DATA.
        assertEquals(EProcResult.INVALID_DATA, driver.event(packet, new HashMap<>()));
        assertEquals(1, driver.frames.size());
        assertArrayEquals(new byte[]{DBusDevice.FRAME_INQUIRY}, driver.frames.get(0));

        // Right after that inquiry, the same event sends nothing new and gives OK.
        assertEquals(EProcResult.OK, driver.event(packet, new HashMap<>()));
        assertEquals(1, driver.frames.size());
    }

    @Test
    public void exec_sends_supported_commands_on_channels_1_to_5()
    {
        assertEquals(EProcResult.OK, driver.exec(ECommandType.SET_POWER, 1, new byte[]{40}));
        assertEquals(EProcResult.OK, driver.exec(ECommandType.TURN_OFF, 5, new byte[0]));
        assertEquals(2, driver.frames.size());
        // Frame is FRAME_COMMAND, device command id (index in the stub's CMD_IDS: SET_POWER is 5,
        // TURN_OFF 1), channel, then the parameters.
        assertArrayEquals(new byte[]{DBusDevice.FRAME_COMMAND, 5, 1, 40}, driver.frames.get(0));
        assertArrayEquals(new byte[]{DBusDevice.FRAME_COMMAND, 1, 5}, driver.frames.get(1));

        driver.frames.clear();
        // Channels 0 and 6 lie outside 1 to 5; none of these three calls may send a frame.
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.TURN_ON, 0, new byte[0]));
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.TURN_ON, 6, new byte[0]));
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.UNSUPPORTED, 1, new byte[0]));
        assertTrue(driver.frames.isEmpty());
    }

    @Test
    public void triggers_written_read_back_on_the_same_records()
    {
        HashMap<Integer, ConfigurationRecord> written = new HashMap<>();
        // Filling the defaults first gives `set_configuration` all 92 records, not only the
        // trigger fields.
        driver.get_configuration(written, false);
        // The four triggers cover all four condition keys and the byte, word and SDNF widths; 12.5
        // is stored as 125 tenths.
        put_trigger(written, 3, "1A2B", measure(2, EEventMeasureType.LEVEL), "2", "25", ECommandType.SET_POWER, "40");
        put_trigger(written, 11, "3C", measure(1, EEventMeasureType.COUNTER), "1", "1000", ECommandType.TURN_ON, "1");
        put_trigger(written, 39, "4D5E", measure(3, EEventMeasureType.TEMPERATURE), "3", "12.5", ECommandType.SWITCH, "100");
        put_trigger(written, 75, "6F", measure(5, EEventMeasureType.LEVEL), "4", "7", ECommandType.TURN_OFF, "50");
        assertEquals(EProcResult.OK, driver.set_configuration(written, false));

        HashMap<Integer, ConfigurationRecord> read = new HashMap<>();
        assertEquals(EProcResult.OK, driver.get_configuration(read, false));
        assertEquals(92, read.size());
        for(int index = 0; index < 92; index++)
        {
            // Every index is compared, so records not touched here must round-trip too.
            assertEquals("record " + index, written.get(index).get_value(), read.get(index).get_value());
        }
    }

    @Test
    public void triggers_with_a_bad_condition_or_value()
    {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        driver.get_configuration(records, false);
        // Condition 5 is not in CONDITIONS_MAP (1 to 4); the write still gives OK, but this
        // trigger reads back empty.
        put_trigger(records, 3, "1A2B", measure(1, EEventMeasureType.LEVEL), "5", "25", ECommandType.TURN_ON, "40");
        put_trigger(records, 21, "3C", measure(1, EEventMeasureType.LEVEL), "1", "7", ECommandType.TURN_ON, "40");
        assertEquals(EProcResult.OK, driver.set_configuration(records, false));
        // "many" is not a number, so the whole write gives FAULT.
        put_trigger(records, 39, "4D", measure(1, EEventMeasureType.COUNTER), "1", "many", ECommandType.TURN_ON, "40");
        assertEquals(EProcResult.FAULT, driver.set_configuration(records, false));

        HashMap<Integer, ConfigurationRecord> read = new HashMap<>();
        assertEquals(EProcResult.OK, driver.get_configuration(read, false));
        assertEquals("", read.get(3).get_value());
        assertEquals("3C", read.get(21).get_value());
        assertEquals("", read.get(39).get_value());
    }

    private static String measure(int l_channel, EEventMeasureType l_type)
    {
        // `+` binds before `|`: channel 2 LEVEL gives 2 << 24 | 101 = 33554533.
        return Integer.toString(l_channel << 24 | l_type.get_id() + 100);
    }

    // Fills a trigger's six fields as the host's settings screen hands them back.
    private static void put_trigger(HashMap<Integer, ConfigurationRecord> l_records, int l_uid_index, String l_uid,
            String l_measure, String l_condition, String l_value, ECommandType l_command, String l_pwm)
    {
        // The command field holds the host's ECommandType id, e.g. "4" for SET_POWER, not the
        // device's id.
        String[] fields = {l_uid, l_measure, l_condition, l_value, Integer.toString(l_command.get_id()), l_pwm};
        for(int field = 0; field < fields.length; field++)
        {
            l_records.put(l_uid_index + field, new ConfigurationRecord(l_uid_index + field, "", fields[field]));
        }
    }

    @Test
    public void get_configuration_of_a_device_without_triggers_gives_the_defaults()
    {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(EProcResult.OK, driver.get_configuration(records, false));
        assertEquals(92, records.size());
        // With erased memory the first trigger's uid is empty and record 5, its condition field by
        // `put_trigger`'s layout, defaults to "1".
        assertEquals("", records.get(3).get_value());
        assertEquals("1", records.get(5).get_value());
    }
}
