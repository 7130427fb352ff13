package com.taltanix.daijia.driver.namaodaijia.except;

import com.taltanix.daijia.driver.namaodaijia.exception.DataNotExistExc;

/**
 * 数据不存在时抛出，说明在抛出前设置
 */
public class DataNotExistsException extends DataNotExistExc {
    private String detailMessage;

    public DataNotExistsException() {
        super(null);
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    @Override
    public String getMessage() {
        return detailMessage;
    }
}
