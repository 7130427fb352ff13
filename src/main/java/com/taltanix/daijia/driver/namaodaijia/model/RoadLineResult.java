/*
 * Route with an id, its list of waypoints and its workCars entries.
 */
package com.taltanix.daijia.driver.namaodaijia.model;

import java.util.List;

public class RoadLineResult {
    public Long id;
    
    public List<WayPointResult> waypoints;
    
    public List<WorkCarResult> workCars;
}
