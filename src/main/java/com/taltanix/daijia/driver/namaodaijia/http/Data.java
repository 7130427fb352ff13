/*
 * Read-only holder for a name and an employee token; with no setters or constructor, nothing in
 * the class assigns them.
 */
package com.taltanix.daijia.driver.namaodaijia.http;

public class Data {
    private String name;
    private String employToken;

    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        return "Data{" +
                "name='" + name + '\'' +
                ", employToken='" + employToken + '\'' +
                '}';
    }
}
