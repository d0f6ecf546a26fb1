package com.valdanix.das;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;

/**
 * Stand-in for the maker's framework: Netty channel helpers.
 */
public class NettyUtil {

    public static String getChannelRemoteIP(Channel channel) {
        return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
    }
}
