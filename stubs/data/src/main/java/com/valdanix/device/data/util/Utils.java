package com.valdanix.device.data.util;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * Stand-in for the maker's framework: bean-list copy and the argument checks of the data
 * queries, which throw IllegalArgumentException with the reason.
 */
public class Utils {

    /** Copies each bean into a new instance of clazz by property name; a null stays null. */
    public static <T> List<T> copy(List<?> sources, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (Object source : sources) {
            T target = null;
            if (source != null) {
                target = BeanUtils.instantiate(clazz);
                BeanUtils.copyProperties(source, target);
            }
            list.add(target);
        }
        return list;
    }

    public static void checkDeviceId(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new IllegalArgumentException("deviceId is required");
        }
    }

    /** A time later than now becomes now. */
    public static Long adjustTimeLessThanNow(Long timestamp) {
        if (timestamp == null) {
            throw new IllegalArgumentException("beginTimestamp is required");
        }
        return Math.min(timestamp, System.currentTimeMillis());
    }

    public static void checkDateSpanParams(Long beginTimestamp, Long endTimestamp) {
        if (endTimestamp < beginTimestamp) {
            throw new IllegalArgumentException("endTimestamp must not be before beginTimestamp");
        }
    }

    public static void checkPageParam(Integer start, Integer limit) {
        if (start < 0 || limit <= 0) {
            throw new IllegalArgumentException("start must be 0 or more and limit more than 0");
        }
    }
}
