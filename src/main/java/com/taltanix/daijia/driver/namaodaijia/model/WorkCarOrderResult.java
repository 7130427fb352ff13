/*
 * Booking record: id, pikerName, pikerPhone, booking time, car number and its RoadLineResult.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

public class WorkCarOrderResult {
    public Long bookId;
    
    public String pikerName;
    
    public String pikerPhone;
    
    public Long bookTime;
    
    public String carNumber;
    
    public RoadLineResult workCarArea;
}
