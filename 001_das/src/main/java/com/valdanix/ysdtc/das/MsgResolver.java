/*
 * Converts between raw device frames and messages, delegating framing to the inherited FrameCodec
 * decode and encode and filling in the onDecodeMsg and onEncodeMsg hooks. Decoding copies the
 * frame body and starts a param map with msgCode, timestamp and deviceId. It then loads a packet
 * class named from the message code, unpacks the body into it and merges its fields. Depending on
 * the code it emits device messages, tagged for data and command replies, plus a connection
 * message on login. Encoding loads the same class and packs the message params into bytes appended
 * to the buffer.
 */
package com.valdanix.ysdtc.das;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;
import com.valdanix.ysdtc.protocol.FrameCodec;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

    final public static Logger LOGGER = LoggerFactory.getLogger(MsgResolver.class);

    @Autowired
    private DasConfig dasConfig;

    /**
     * 解码
     *
     * @param ctx 通道信息存储
     * @param buf 数据缓存
     * @return List
     */
    @Override
    public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
        // Stays null when decoding throws, so the caller receives null rather than an empty list.
        List<IMsg> list = null;


        try {
            list = super.decode(ctx, buf);
        } catch (Exception e) {
            // The exception is logged and swallowed, not rethrown to the channel pipeline.
            LOGGER.error(e.toString(), e);
        }

        return list;
    }


    @Override
    public ByteBuffer msgToBuf(IMsg msg) {

        return super.encode(msg);
    }

    /**
     * 将帧内容按消息码解包并封装为消息列表
     */
    @Override
    protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {

        List<IMsg> msgList = Lists.newArrayList();


        String msgCode = wrap.getMsgCode();
        String sourceDeviceId = wrap.getDeviceCode();

        ByteBuffer body = wrap.getContent();
        // Copies every remaining body byte, which advances the body buffer's position to its
        // limit.
        byte[] bodyBytes = new byte[body.remaining()];
        body.get(bodyBytes, 0, bodyBytes.length);


        Map<String, Object> bodyParamMap = Maps.newHashMap();
        // These base keys go in first, so packet fields with the same names replace them.
        bodyParamMap.put("msgCode", msgCode);
        bodyParamMap.put("timestamp", wrap.getTimestamp());
        bodyParamMap.put("deviceId", sourceDeviceId);


        AbstractPacket bodyPacket = unPackByMsgCode(msgCode, bodyBytes);
        // Null when no packet class exists for the code; the returned list is then empty.
        if (bodyPacket != null) {
            bodyParamMap.putAll(bodyPacket.getParamMap());
            switch (msgCode) {
                case YSDMsgCodes.MSG_LOGIN:
                    // The connection message is added before the login message, so it comes first
                    // in the returned list.
                    addDeviceConnectionMsg(ctx, msgList, sourceDeviceId);
                    addDeviceMsg(msgList, sourceDeviceId, msgCode, bodyParamMap, null);
                    break;
                case YSDMsgCodes.MSG_HEART:
                    addDeviceMsg(msgList, sourceDeviceId, msgCode, bodyParamMap, null);
                    break;
                case YSDMsgCodes.MSG_DATA:
                    addDeviceMsg(msgList, sourceDeviceId, msgCode, bodyParamMap, BusinessDataEnum.TRASHCAN_RFID_STATUS_DATA);
                    break;
                case YSDMsgCodes.MSG_CMD_RES:
                    addDeviceMsg(msgList, sourceDeviceId, msgCode, bodyParamMap, BusinessDataEnum.TRASHCAN_CMD_RES);
                    break;
                // Codes with a packet class but no case here are unpacked yet yield an empty list.
                default:
                    break;
            }
        }

        return msgList;
    }

    /**
     * 编码
     */
    @Override
    protected void onEncodeMsg(ByteBuffer buffer, IMsg msg) {
        AbstractPacket bPacket = getPacketInstance(msg.getMsgCode());
        // Without a packet class for the code, nothing is written and the buffer is left
        // unchanged.
        if (bPacket == null) return;
        bPacket.setParamMap(msg.getParams());

        byte[] bytes = bPacket.pack();

        buffer.put(bytes);
    }

    private AbstractPacket unPackByMsgCode(String msgCode, byte[] bodyBytes) {
        AbstractPacket bPacket = getPacketInstance(msgCode);
        if (bPacket == null) return null;
        // The same bytes are stored as the message body and also parsed by unpack.
        bPacket.setMessageBody(bodyBytes);
        bPacket.unpack(bodyBytes);

        return bPacket;
    }

    private AbstractPacket getPacketInstance(String msgCode) {
        AbstractPacket bPacket = null;
        String packageName = "com.valdanix.ysdtc.protocol.packet";
        // For example, code "04" loads com.valdanix.ysdtc.protocol.packet.Packet0x04, which needs an
        // accessible no-arg constructor.
        String className = packageName + ".Packet0x" + msgCode;
        // A missing class or a failed instantiation is logged and yields null. Both callers treat
        // null as an unknown code.
        try {
            bPacket = (AbstractPacket) Class.forName(className).newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return bPacket;
    }

    private void addDeviceConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String sourceDeviceId) {
        DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
        // The source device type is the fixed string "YSDTC", matching addDeviceMsg.
        dcMsg.setSourceDevice("YSDTC", sourceDeviceId);
        dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        dcMsg.setConnected(true);

        dcMsg.setDasNodeId(dasConfig.getDasNodeId());
        // Records the remote IP of the channel the login arrived on.
        dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));

        msgList.add(dcMsg);
    }


    private void addDeviceMsg(List<IMsg> msgList, String sourceDeviceId, String msgCode, Map<String, Object> bodyParamMap, BusinessDataEnum dataEnum) {
        DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
        deviceMsg.setSourceDevice("YSDTC", sourceDeviceId);
        deviceMsg.getParams().putAll(bodyParamMap);
        // Login and heartbeat messages pass null and stay untagged.
        if (dataEnum != null) {
            deviceMsg.setTag(dataEnum.name());
        }
        msgList.add(deviceMsg);
    }
}
