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
    private final DBusDevice driver = new x0002x001a_dipex_optopairarrayx5((l_type, l_ex) -> { }, 0);

    @Test
    public void inquiry_answer_gives_each_channel_its_own_pwm()
    {
        HashMap<Integer, Object> measures = new HashMap<>();
        int[] pwm = {10, 0, 50, 200, 7};
        assertEquals(EProcResult.OK, driver.event(new Packet(new byte[]{0, 10, 0, 50, (byte)200, 7}), measures));
        for(int channel = 1; channel <= 5; channel++)
        {
            assertEquals(pwm[channel - 1], measures.get(channel << 24 | EMeasureType.PWM_VALUE.get_id()));
            assertEquals(2 != channel, measures.get(channel << 24 | EMeasureType.CNTR_PORT.get_id()));
        }

        assertEquals(EProcResult.FAULT, driver.event(new Packet(new byte[]{0, 10, 0}), new HashMap<>()));
    }

    @Test
    public void dbus_event_inquires_only_when_the_last_inquiry_is_old()
    {
        DBusPacket packet = new DBusPacket(new DBusFunctEvent(EEventMeasureType.LEVEL));
        assertEquals(EProcResult.INVALID_DATA, driver.event(packet, new HashMap<>()));
        assertEquals(1, driver.frames.size());
        assertArrayEquals(new byte[]{DBusDevice.FRAME_INQUIRY}, driver.frames.get(0));

        assertEquals(EProcResult.OK, driver.event(packet, new HashMap<>()));
        assertEquals(1, driver.frames.size());
    }

    @Test
    public void exec_sends_supported_commands_on_channels_1_to_5()
    {
        assertEquals(EProcResult.OK, driver.exec(ECommandType.SET_POWER, 1, new byte[]{40}));
        assertEquals(EProcResult.OK, driver.exec(ECommandType.TURN_OFF, 5, new byte[0]));
        assertEquals(2, driver.frames.size());
        assertArrayEquals(new byte[]{DBusDevice.FRAME_COMMAND, 5, 1, 40}, driver.frames.get(0));
        assertArrayEquals(new byte[]{DBusDevice.FRAME_COMMAND, 1, 5}, driver.frames.get(1));

        driver.frames.clear();
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.TURN_ON, 0, new byte[0]));
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.TURN_ON, 6, new byte[0]));
        assertEquals(EProcResult.UNSUPPORTED, driver.exec(ECommandType.UNSUPPORTED, 1, new byte[0]));
        assertTrue(driver.frames.isEmpty());
    }

    @Test
    public void get_configuration_of_a_device_without_triggers_gives_the_defaults()
    {
        HashMap<Integer, ConfigurationRecord> records = new HashMap<>();
        assertEquals(EProcResult.OK, driver.get_configuration(records, false));
        assertEquals(92, records.size());
        assertEquals("", records.get(3).get_value());
        assertEquals("1", records.get(5).get_value());
    }
}
