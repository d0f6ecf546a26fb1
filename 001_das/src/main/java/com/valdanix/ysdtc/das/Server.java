/*
 * Supplies the frame decoder the inherited TCP server uses, built with big-endian byte order and
 * fixed numeric settings.
 */
package com.valdanix.ysdtc.das;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.ysdtc.protocol.YSDSplitDecoder;

import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteOrder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {


    @Override
    protected ByteToMessageDecoder getFrameDecoder() {
        return new YSDSplitDecoder(ByteOrder.BIG_ENDIAN, 2048, 5, 1, -6, 0, true);
    }
}
