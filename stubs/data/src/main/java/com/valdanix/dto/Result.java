package com.valdanix.dto;

/**
 * Stand-in for the maker's framework: the JSON body of a REST answer, its data on success, its
 * message on failure.
 */
public class Result<T> {

    private boolean success;

    private String message;

    private T data;

    public static <T> Result<T> newSuccess(T data) {
        Result<T> result = new Result<>();
        result.success = true;
        result.data = data;
        return result;
    }

    public static <T> Result<T> newFaild(String message) {
        Result<T> result = new Result<>();
        result.message = message;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
