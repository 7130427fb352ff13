/*
 * Computes an order's fees when constructed. It loads the order, its area and its price rules by
 * order type, then picks the rule whose time window holds the order's start time. Unless the order
 * has a fixed price, it computes start, waiting, distance and travel-time fees, each rounded to
 * one decimal place, and writes them and their total onto the order. updateFee is called in every
 * case. The public fields expose the results. calcuteDrive and calcuteJsTimeCost can be called
 * again later, and they overwrite kilometer and disCost or travelSeconds and travalTimeCost.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import com.taltanix.daijia.driver.namaodaijia.data.AreaInfo;
import com.taltanix.daijia.driver.namaodaijia.data.CompanyInfo;
import com.taltanix.daijia.driver.namaodaijia.data.DistancePriceInfo;
import com.taltanix.daijia.driver.namaodaijia.data.OrderInfo;
import com.taltanix.daijia.driver.namaodaijia.data.PriceInfo;
import com.taltanix.daijia.driver.namaodaijia.except.DataNotExistsException;
import com.litesuits.android.log.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 计算输出各种,获取各种费用
 */
public class CalculateUtils {

    public double disCost;  //距离费
    public double travalTimeCost; //时间费用
    public double kilometer;//里程
    public long travelSeconds;//时间
    public double qbCost;//起步费

    private OrderInfo order;
    private AreaInfo area;
    private List<PriceInfo> prices;
    private PriceInfo price;
    public double waitCost;

    /**
     * Throws DataNotExistsException when the order, company, area or price list is missing. An
     * order type other than the three handled leaves price null, so every fee comes out zero.
     */
    public CalculateUtils(Long orderID) {
        order = OrderInfo.findByID(orderID);
        if (null == order) {
            DataNotExistsException except = new DataNotExistsException();
            except.setDetailMessage("订单信息不存在");
            throw except;
        }

        if (order.orderType.equals("daijia")) {
            CompanyInfo companyInfo = CompanyInfo.findByID(order.companyID);
            if (null == companyInfo) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("公司信息不存在");
                throw except;
            }
            area = AreaInfo.findByID(companyInfo.areaID);

            if (null == area) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("区域信息不存在");
                throw except;
            }

            // Only a null list is rejected; an empty list passes and selectPrice then returns
            // null.
            prices = PriceInfo.queryByOrderID(orderID);

            if (null == prices) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("收费信息不存在");
                throw except;
            }
            price = selectPrice();

        } else if (order.orderType.equals("zhuanche")) {
            area = AreaInfo.findByID(order.areaId);
            if (null == area) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("区域信息不存在");
                throw except;
            }
            Log.e("areaInfo", area.toString());

            prices = PriceInfo.queryByOrderID(orderID);
            if (null == prices) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("收费信息不存在");
                throw except;
            }
            price = selectPrice();
            Log.e("priceInfo", String.valueOf(price));

        } else if (order.orderType.equals("freight")) {
            area = AreaInfo.findByID(order.areaId);
            if (null == area) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("区域信息不存在");
                throw except;
            }
            Log.e("areaInfo", area.toString());
            prices = PriceInfo.queryByOrderID(orderID);

            if (null == prices) {
                DataNotExistsException except = new DataNotExistsException();
                except.setDetailMessage("收费信息不存在");
                throw except;
            }
            price = selectPrice();
            Log.e("priceInfo", String.valueOf(price));

        }

        // Fixed-price orders keep their stored fees; only updateFee runs for them.
        if (!order.fixPrice) {

            // Locale.US forces "." as the decimal separator so parseDouble can read the result;
            // for example 12.34 formats as "12.3" and parses back to 12.3.
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            if (null != price) {

                qbCost = Double.parseDouble(df.format(qbFee()));

                waitCost = Double.parseDouble(df.format(calcuteWait()));

                travalTimeCost = Double.parseDouble(df.format(calcuteJsTimeCost(order.travelTime)));
            } else {
                qbCost = 0;

                waitCost = 0;

                travalTimeCost = 0;
            }
            order.qbFee = qbCost;
            order.waitFee = waitCost;
            disCost = Double.parseDouble(df.format(calcuteDrive(order.mileage)));
            order.disFee = disCost;
            order.travalTimeCost = travalTimeCost;
            // The total is rounded again after summing parts that were each rounded already.
            order.shouldCash = Double.parseDouble(df.format(qbCost + waitCost + disCost + travalTimeCost));

        }
        order.updateFee();
    }

    /**
     * Reads the hour and minute of outsetTime in the default time zone and returns the first rule
     * in list order whose window contains it; end times are inclusive.
     */
    private PriceInfo selectPrice() {
        Date orderdata = new Date(order.outsetTime);
        Calendar cal = Calendar.getInstance(Locale.CHINESE);
        cal.setTime(orderdata);

        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMinute = cal.get(Calendar.MINUTE);

        for (PriceInfo priceInfo : prices) {

            int startHour = priceInfo.startHour;

            int startMinute = priceInfo.startMinute;

            int endHour = priceInfo.endHour;

            int endMinute = priceInfo.endMinute;

            // A window whose start hour is after its end hour wraps past midnight. For
            // 22:00–06:00, 23:10 matches because its hour is after the start, 05:59 matches
            // because its hour is before the end, and 06:30 fails because its minute is past the
            // end minute 0.
            if (startHour > endHour) {
                if (curHour > startHour) {
                    return priceInfo;
                } else if (curHour == startHour) {
                    if (curMinute >= startMinute) {
                        return priceInfo;
                    }
                } else if (curHour < startHour) {
                    if (curHour < endHour || (curHour == endHour && curMinute <= endMinute)) {
                        return priceInfo;
                    }
                }
            } else if (startHour == endHour) {
                // Identical start and end times mean the rule covers the whole day.
                if (startMinute == endMinute) {
                    return priceInfo;
                } else if (startMinute < endMinute) {
                    if (curHour == startHour && curMinute <= endMinute) {
                        return priceInfo;
                    }
                }
            } else if (curHour > startHour) {
                if (curHour < endHour || (curHour == endHour && curMinute <= endMinute))
                    return priceInfo;

            } else if (curHour == startHour) {
                if (curMinute >= startMinute) {
                    if (curHour < endHour || (curHour == endHour && curMinute <= endMinute))
                        return priceInfo;
                }
            }
        }
        // Returning null makes the constructor set all fees to zero.
        return null;
    }

    /**
     * Start fee: zero when there are no rules or serverTime is 0, otherwise the chosen rule's
     * cost.
     */
    private double qbFee() {
        if (null == prices || prices.size() == 0 || 0 == order.serverTime) {
            return 0;
        }
        return price.cost;
    }

    /**
     * Example with mfdhsj=10, dhsjUnit=5, dhsjThresholdt=3, dhsjCost=2, dhsjAtonceCost=1: waiting
     * 9 gives 0 and waiting exactly 10 gives 1. Waiting 18 is 8 over, which is 1 unit plus a
     * remainder of 3; that meets the threshold, so 2 units make 4, plus 1, for 5.
     */
    private double calcuteWait() {
        long waitMinute = order.waitedTime;
        if (waitMinute <= 0) {
            return 0;
        }

        if (waitMinute <= price.mfdhsj) {
            if (waitMinute == price.mfdhsj) {
                return price.dhsjAtonceCost;
            }
            return 0;
        }

        long unitnum = price.dhsjUnit;
        // A zero unit returns 0 before the division below.
        if (unitnum == 0) {
            return 0;
        }

        long timeCost;
        long unityu;
        long waitMoreTime = waitMinute - price.mfdhsj;
        timeCost = waitMoreTime / unitnum;
        unityu = waitMoreTime % unitnum;
        if (unityu != 0 && unityu >= price.dhsjThresholdt) {
            timeCost += 1;
        }

        double cost = timeCost * price.dhsjCost;
        if (waitMinute >= price.mfdhsj) {
            cost += price.dhsjAtonceCost;
        }
        return cost;
    }

    /**
     * A distance band that contains the distance sets the whole fee. A band starting at 0 includes
     * its lower end and other bands exclude it, so with bands 0–5 and 5–10 a distance of 5 falls
     * in the first. With no band, the part beyond qblc is charged per unit, and a remainder counts
     * as a whole unit once it reaches the threshold.
     */
    public double calcuteDrive(double kilometer) {

        this.kilometer = kilometer;

        if (price == null) {
            return 0;
        }

        double kdis = kilometer;

        List<DistancePriceInfo> distancePriceInfos = DistancePriceInfo.queryByPriceID(price.id);

        for (DistancePriceInfo ds : distancePriceInfos) {
            if (ds.startdistance > 0) {
                if (kdis > ds.startdistance && kdis <= ds.distance) {
                    return ds.money;
                }
            } else {
                if (kdis >= ds.startdistance && kdis <= ds.distance) {
                    return ds.money;
                }
            }
        }

        double qblc = price.qblc;

        if (kdis <= qblc) {
            return 0;
        }

        // Example with qblc=5, djglUnit=2, djglThresholdt=1, djglCost=3: 9.5 km is 4.5 over, which
        // is 2 units plus 0.5 below the threshold, giving 6 plus the last band's money.
        double difflc = kdis - qblc;
        long unitnum = price.djglUnit > 0 ? (long) (difflc / price.djglUnit) : 0;
        double unityu = price.djglUnit > 0 ? difflc % price.djglUnit : 0;
        if (unityu != 0 && unityu >= price.djglThresholdt) {
            unitnum += 1;
        }
        disCost = unitnum * price.djglCost;
        // "Last" means last in the list order returned by queryByPriceID.
        disCost += (distancePriceInfos != null && distancePriceInfos.size() > 0) ? distancePriceInfos.get(distancePriceInfos.size() - 1).money : 0;
        return disCost;
    }

    /**
     * Time beyond qbsj is charged per unit, and a remainder counts as a unit once it reaches the
     * threshold. With qbsj=600, unit=300, threshold=120 and cost=2, a limit of 1000 leaves 400,
     * which is 1 unit plus 100, giving 2. A limit of 1050 leaves a remainder of 150, which gives 2
     * units and a fee of 4.
     */
    public double calcuteJsTimeCost(long limit) {

        this.travelSeconds = limit;

        if (price == null) {
            return 0;
        }

        double qbsj = price.qbsj;
        double djsjUnit = price.djsjUnit;
        double djsjThresholdt = price.djsjThresholdt;
        double djsjCost = price.djsjCost;

        if (limit <= qbsj) {
            travalTimeCost = 0;
            return travalTimeCost;
        } else {
            if (djsjUnit > 0) {
                long diff = limit - (long) qbsj;
                int unitnum = (int) (diff / (djsjUnit));
                int unityu = (int) (diff % (djsjUnit));
                if (unityu != 0 && unityu >= djsjThresholdt) {
                    unitnum += 1;
                }
                travalTimeCost = unitnum * djsjCost;
            } else {
                travalTimeCost = 0;
            }
            return travalTimeCost;
        }
    }
}
