/*
 * Unchecked exception for missing data; the message lives in its own field because super()
 * receives none.
 */
package com.taltanix.daijia.driver.namaodaijia.exception;

/**
 * 数据不存在时抛出
 */
public class DataNotExistExc extends RuntimeException {
    private String message;

    public DataNotExistExc(String message) {
        super();
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
