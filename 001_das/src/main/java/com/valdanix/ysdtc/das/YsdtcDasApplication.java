/*
 * Entry point that starts the Spring context, then fetches the Server bean and starts it.
 */
package com.valdanix.ysdtc.das;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 程序启动入口
 */
@Component
@VortexApplication
public class YsdtcDasApplication {
    public static void main(String[] args) {
        ApplicationContext ctx = SpringApplication.run(YsdtcDasApplication.class);
        // Fetched after the context is running, so its injected dependencies are already in place.
        Server server = ctx.getBean(Server.class);
        server.start();
    }
}
