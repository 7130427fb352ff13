/*
 * Holds a passenger id, name, phone and a blacklist flag, with no behavior.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class PassengerBean {

    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public boolean inBlackList;
}
