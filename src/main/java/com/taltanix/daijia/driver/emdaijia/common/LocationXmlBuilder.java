/*
 * Serializes one order's stored track and a reimbursement amount into an XML string. The nesting
 * runs report, then order with an id attribute, then locations with one location per stored point,
 * then reimbursement with a money attribute and a value child. The nested braces mirror the
 * element nesting, and each startTag must be closed by its matching endTag in reverse order. Any
 * serializer failure is swallowed and yields null instead of a string.
 */
package com.taltanix.daijia.driver.emdaijia.common;

import android.util.Xml;

import com.taltanix.daijia.driver.emdaijia.data.OrderInfo;
import com.taltanix.daijia.driver.emdaijia.data.UserLocationInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * 根据一个订单中的轨迹信息,利用xml进行报告信息的生成,其中包含{@link com.taltanix.daijia.driver.emdaijia.data.UserLocationInfo}
 *
 */
public class LocationXmlBuilder {

	public static final String EMPTY_STRING = "";

	public String buildXml(OrderInfo order, double money, String value){
		// xml生成。
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(EMPTY_STRING, "report");
			{
				serializer.startTag(EMPTY_STRING, "order");
				serializer.attribute(EMPTY_STRING,"id",String.valueOf(order.id));
				{

					serializer.startTag(EMPTY_STRING, "locations");
					{
						List<UserLocationInfo> routes = UserLocationInfo.findByOrderID(order.id);
						// A null or empty track still produces an empty locations element.
						if (routes != null && routes.size() > 0) {
							for (UserLocationInfo orderRoute : routes) {
								serializer.startTag(EMPTY_STRING, "location");
								serializer.attribute(EMPTY_STRING, "longitude", String.valueOf(orderRoute.longitude));
								serializer.attribute(EMPTY_STRING, "latitude", String.valueOf(orderRoute.latitude));
								serializer.endTag(EMPTY_STRING, "location");
							}
						}
					}
					serializer.endTag(EMPTY_STRING, "locations");
				}
				{
					serializer.startTag(EMPTY_STRING, "reimbursement");
					// String.valueOf on a double, so a money of 12 becomes "12.0".
					serializer.attribute(EMPTY_STRING, "money", String.valueOf(money));
					{
						serializer.startTag(EMPTY_STRING, "value");
						serializer.text(value);
						serializer.endTag(EMPTY_STRING, "value");
					}
					serializer.endTag(EMPTY_STRING, "reimbursement");
				}
				serializer.endTag(EMPTY_STRING, "order");
			}
			serializer.endTag(EMPTY_STRING, "report");
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
		}
		// Only reached after an exception, so callers must handle a null result.
		return null;
	}
}
