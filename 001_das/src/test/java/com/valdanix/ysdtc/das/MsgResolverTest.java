package com.valdanix.ysdtc.das;

import static com.valdanix.ysdtc.das.DeviceFrames.bytes;
import static com.valdanix.ysdtc.das.DeviceFrames.frame;
import static com.valdanix.ysdtc.das.DeviceFrames.hex;
import static com.valdanix.ysdtc.das.DeviceFrames.status;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules that decoding and encoding rest on, through MsgResolver as the DAS calls it.
 */
@SuppressWarnings("unchecked")
public class MsgResolverTest {

    private final MsgResolver resolver = new MsgResolver();

    @Test
    public void statusEntriesFollowPacket0x04Rules() {
        byte[] entries = ByteBuffer.allocate(25)
                .put(bytes(16, 1, 0, 17, 1, 100, 48, 1, 1, 18, 1, 1, 33, 2, 9, 9, 19, 1, 0, 32, 4))
                .order(ByteOrder.LITTLE_ENDIAN).putFloat(21.5f).array();
        byte[] frame = status("0000ABCD", 7, 7, entries);

        List<IMsg> msgs = resolver.bufToMsg(null, ByteBuffer.wrap(frame));

        assertThat(msgs).hasSize(1);
        IMsg msg = msgs.get(0);
        assertThat(msg.getTag()).isEqualTo("TRASHCAN_RFID_STATUS_DATA");
        assertThat(msg.getSourceDeviceId()).isEqualTo("0000ABCD");
        assertThat(msg.get("timestamp")).isEqualTo(ByteBuffer.wrap(frame, 1, 4).getInt() * 1000L);
        assertThat(msg.get("rfidCardNo")).isEqualTo("CARD000000001");
        assertThat(msg.get("runningNo")).isEqualTo(7);
        // 0 is false, 100 true, 1 true only at 48; a length of 4 is a float, other lengths are skipped
        assertThat((Map<String, Object>) msg.get("sensorMap")).containsOnly(entry("16", false),
                entry("17", true), entry("48", true), entry("19", false), entry("32", 21.5f));
    }

    @Test
    public void commandResponseEntriesAreHexStrings() {
        byte[] frame = frame(0x07, "0000ABCD", bytes(0, 9, 2, 1, 0x00, 0xFF, 2, 0x12, 0xAB));

        IMsg msg = resolver.bufToMsg(null, ByteBuffer.wrap(frame)).get(0);

        assertThat(msg.getTag()).isEqualTo("TRASHCAN_CMD_RES");
        assertThat(msg.get("runningNo")).isEqualTo(9);
        assertThat((Map<String, Object>) msg.get("sensorMap")).containsOnly(entry("1", "00FF"), entry("2", "12AB"));
    }

    @Test
    public void encodedFrameCarriesHeaderGivenRunningNumberAndBody() {
        DeviceMsg msg = message("05");
        msg.getParams().put("runningNo", 0x0102);

        byte[] frame = encode(msg);

        long now = System.currentTimeMillis() / 1000;
        assertThat(hex(frame, 0, 1)).isEqualTo("05");
        assertThat((long) ByteBuffer.wrap(frame, 1, 4).getInt()).isBetween(now - 5, now);
        assertThat(frame[5]).isEqualTo((byte) 16);
        assertThat(hex(frame, 6, frame.length)).isEqualTo("0000ABCD" + "0102" + "01010001");
    }

    @Test
    public void encodedFrameWithoutRunningNumberTakesTheNextOne() {
        DeviceMsg msg = message("06");
        msg.getParams().put("sensorNo", 3);
        msg.getParams().put("sensorVal", 1);

        byte[] first = encode(msg);
        byte[] second = encode(msg);

        assertThat(first[5]).isEqualTo((byte) 15);
        assertThat(hex(first, 12, 15)).isEqualTo("010301");
        int firstNo = ByteBuffer.wrap(first, 10, 2).getShort() & 0xFFFF;
        int secondNo = ByteBuffer.wrap(second, 10, 2).getShort() & 0xFFFF;
        assertThat(secondNo).isEqualTo((firstNo + 1) & 0xFFFF);
    }

    private static DeviceMsg message(String msgCode) {
        DeviceMsg msg = DeviceMsg.newMsgFromCloud();
        msg.setMsgCode(msgCode);
        msg.setTargetDevice("YSDTC", "0000ABCD");
        return msg;
    }

    private byte[] encode(DeviceMsg msg) {
        ByteBuffer buf = resolver.msgToBuf(msg);
        buf.flip();
        byte[] frame = new byte[buf.remaining()];
        buf.get(frame);
        return frame;
    }
}
