/*
 * Serializes one order's report into a UTF-8 XML string. A report element wraps an order element
 * that carries the order id. Inside it is a locations list with every stored point for that order,
 * then a reimbursement element that holds the money amount and the memo text. The points come from
 * UserLocationInfo.findByOrderID at build time, so the string reflects whatever has been stored
 * for the order so far.
 */
package com.taltanix.daijia.driver.namaodaijia.common;

import android.util.Xml;

import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.UserLocationInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class LocationXmlBuilder {
    public static final String EMPTY_STRING = "";
    /**
     * Returns null instead of throwing when the serializer rejects input or the write fails, so
     * callers must check the result before using it.
     */
    public String buildXml(OrderInfo order, double money, String memo) {
        String locationXml;
        XmlSerializer serializer = Xml.newSerializer();
        try {
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", true);
            serializer.startTag(EMPTY_STRING, "report");
                serializer.startTag(EMPTY_STRING, "order");
                serializer.attribute(EMPTY_STRING, "id", String.valueOf(order.id));
                    serializer.startTag(EMPTY_STRING, "locations");
                    List<UserLocationInfo> routes = UserLocationInfo.findByOrderID(order.id);
                    // A null or empty route list still produces an empty locations element, so the
                    // document keeps the same shape.
                    if (routes != null && routes.size() > 0) {
                        for (UserLocationInfo orderRoute : routes) {
                            serializer.startTag(EMPTY_STRING, "location");
                            serializer.attribute(EMPTY_STRING, "longitude", String.valueOf(orderRoute.longitude));
                            serializer.attribute(EMPTY_STRING, "latitude", String.valueOf(orderRoute.latitude));
                            serializer.endTag(EMPTY_STRING, "location");
                        }
                    }
                    serializer.endTag(EMPTY_STRING, "locations");
                    serializer.startTag(EMPTY_STRING, "reimbursement");
                    // String.valueOf on a double gives text such as 12.5 for 12.5 and 20.0 for 20.
                    serializer.attribute(EMPTY_STRING, "money", String.valueOf(money));
                        serializer.startTag(EMPTY_STRING, "value");
                        serializer.text(memo);
                        serializer.endTag(EMPTY_STRING, "value");
                    serializer.endTag(EMPTY_STRING, "reimbursement");
                serializer.endTag(EMPTY_STRING, "order");
            serializer.endTag(EMPTY_STRING, "report");
            // endDocument closes any open tags and flushes the serializer, so the writer holds the
            // complete text only after this call.
            serializer.endDocument();
            locationXml = writer.toString();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            locationXml = null;
        }
        return locationXml;
    }
}
