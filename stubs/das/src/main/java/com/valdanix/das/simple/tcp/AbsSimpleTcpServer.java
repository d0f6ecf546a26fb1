package com.valdanix.das.simple.tcp;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.DasConfig;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.dms.KDmsTopics;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the maker's DAS host: a Netty TCP server on the configured port. Each connection
 * cuts frames with getFrameDecoder() and hands them to the resolver; a connection message
 * registers the channel for its device, and every device message goes to the inbound processor,
 * which decides whether it is published to Kafka, as a CacheMsgWrap in JSON, on the topic of its
 * device type.
 */
public abstract class AbsSimpleTcpServer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

    @Autowired
    private DasConfig dasConfig;

    @Autowired
    private ISimpleMsgResolver resolver;

    @Autowired
    private InboundMsgProcessor processor;

    @Autowired
    private MsgSender msgSender;

    private KafkaProducer<String, String> producer;

    /** A new decoder for each connection. */
    protected abstract ByteToMessageDecoder getFrameDecoder();

    public void start() {
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, dasConfig.getKafkaServers());
        producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer());

        new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(getFrameDecoder(), new FrameHandler());
                    }
                })
                .bind(dasConfig.getTcpPort()).syncUninterruptibly();
        LOGGER.info("DAS {} listening on TCP port {}", dasConfig.getDasNodeId(), dasConfig.getTcpPort());
    }

    private class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            List<IMsg> msgs = resolver.bufToMsg(ctx, frame.nioBuffer());
            if (msgs == null) {
                return;
            }
            for (IMsg msg : msgs) {
                if (msg instanceof DeviceConnectionMsg) {
                    DeviceConnectionMsg connection = (DeviceConnectionMsg) msg;
                    LOGGER.info("device {} connected from {}", connection.getSourceDeviceId(), connection.getTerminalIp());
                    msgSender.register(connection.getSourceDeviceId(), ctx.channel());
                } else if (processor.processInboundMsg(msg)) {
                    publish((DeviceMsg) msg);
                }
            }
        }
    }

    private void publish(DeviceMsg msg) {
        CacheMsgWrap wrap = new CacheMsgWrap();
        wrap.setMsg(msg);
        String topic = KDmsTopics.getTopicByDeviceType(msg.getSourceDeviceType());
        producer.send(new ProducerRecord<>(topic, msg.getSourceDeviceId(), JSON.toJSONString(wrap)));
    }
}
