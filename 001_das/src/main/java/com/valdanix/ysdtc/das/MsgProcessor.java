/*
 * Answers device login and data messages with a reply addressed back to the sending device. For
 * those two codes the switch sets the reply code and builds a Packet0x02 body that echoes the
 * inbound runningNo and deviceId. The reply gets the inbound params first, then the body params,
 * and goes out through msgSender only when it has a message code. The method returns true for
 * every message.
 */
package com.valdanix.ysdtc.das;

import com.google.common.base.Strings;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.common.packet.AbstractPacket;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ysdtc.potocol.YSDMsgCodes;
import com.valdanix.ysdtc.protocol.packet.Packet0x02;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

    @Autowired
    ApplicationContext ctx;

    @Autowired
    MsgSender msgSender;

    @Override
    public boolean processInboundMsg(IMsg msg) {

        DeviceMsg res = DeviceMsg.newMsgFromCloud();
        res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
        // Stays true on every path, so the method never reports the message as fully handled.
        boolean needThrowUp = true;

        String msgCode = msg.getMsgCode();
        AbstractPacket resBody = null;
        switch (msgCode) {
            case YSDMsgCodes.MSG_LOGIN:
                res.setMsgCode(YSDMsgCodes.MSG_LOGIN_RES);
                resBody = new Packet0x02();
                resBody.put("runningNo", msg.get("runningNo"));
                resBody.put("deviceId", msg.get("deviceId"));
                resBody.put("msgCode", YSDMsgCodes.MSG_LOGIN_RES);
                break;

            case YSDMsgCodes.MSG_DATA:
                res.setMsgCode(YSDMsgCodes.MSG_DATA_RES);
                resBody = new Packet0x02();
                resBody.put("runningNo", msg.get("runningNo"));
                resBody.put("deviceId", msg.get("deviceId"));
                resBody.put("msgCode", YSDMsgCodes.MSG_DATA_RES);
                break;
            default:
                break;
        }

        // Only the two cases above set a code, so other inbound codes produce no reply unless the
        // new message already carried a code.
        if (!Strings.isNullOrEmpty(res.getMsgCode())) {
            // Inbound params go in first so that the body params overwrite shared keys. For
            // example, an inbound msgCode is replaced by the reply code.
            res.getParams().putAll(msg.getParams());
            if (resBody != null) {
                res.getParams().putAll(resBody.getParamMap());
            }


            msgSender.sendMsg(res);
        }


        return needThrowUp;
    }

}
