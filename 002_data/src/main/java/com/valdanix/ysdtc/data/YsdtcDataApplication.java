/*
 * Starts this module as a Spring Boot application, with the launcher class marked by the
 * VortexApplication annotation.
 */
package com.valdanix.ysdtc.data;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class YsdtcDataApplication {

    public static void main(String[] args) {
        SpringApplication.run(YsdtcDataApplication.class, args);
    }
}
