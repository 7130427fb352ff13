/*
 * Edits one fare rule: a name, one set of start-distance, mileage and waiting charges, and a list
 * of daily time zones, each with its own cost. Text watchers copy each input into fields as the
 * user types, and parseFee turns empty or unparsable fee text into -1. The time pickers store each
 * zone's start and end as millisecond times on today's date. On save, saveSet checks the fields,
 * isValidTimeZones sorts the zones and requires them to cover the whole day end to end, and
 * buildRuleJson writes hours, minutes and the shared charges into every zone before serializing
 * the rule with Gson. The JSON is sent as an add or an update depending on whether a rule arrived
 * in the intent, and a successful add, update or delete finishes the screen.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.namaodaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.google.gson.Gson;

import utils.ApiFactory;
import utils.CommonUtils.DateFormatter;
import utils.LogUtils;
import utils.StringUtils;
import utils.TimeUtils;
import utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class FeeSetActivity extends BaseActivity {

    private static final String logTag = "FeeSetActivity";
    /**
     * Stays true unless loadRuleFromIntent finds a rule; saveSet uses it to choose between add and
     * update.
     */
    private boolean isAddMode = true;
    /**
     * Zone whose end time was most recently set through the picker; its end time seeds the default
     * picker time for other zones.
     */
    private PriceInfo lastEditedZone = null;


    @BindView(R.id.del_model)
    Button delModelBtn;
    @BindView(R.id.time_zone_con)
    LinearLayout timeZoneCon;
    @BindView(R.id.edit_rule_name)
    EditText editRuleName;
    @BindView(R.id.edit_qb_lc)
    EditText qbLc;
    @BindView(R.id.mileage_unit)
    EditText mileageUnit;
    @BindView(R.id.mileage_unit_fee)
    EditText mileageUnitFee;
    @BindView(R.id.wait_time_unit)
    EditText waitTimeUnit;
    @BindView(R.id.wait_time_unit_fee)
    EditText waitTimeUnitFee;

    //记录选中的时间区域
    private List<PriceInfo> priceInfoList;
    /**
     * Shares its zone list with priceInfoList: in edit mode priceInfoList is the loaded list, and
     * saveSet assigns it back before validating.
     */
    private CalcRuleBean calcRule;

    /**
     * In add mode the Double charge fields start null; parseFee sets them to -1 for empty or
     * unparsable text, and saveSet treats both values as missing.
     */
    private Double qbLcAmount;//启步里程
    private Double mileageUnitDistance;//里程单位
    private Double mileageUnitCost; //里程单价

    /**
     * Unlike the fee fields, this becomes null, not -1, for empty or non-integer text such as
     * "1.5", because its watcher parses the text itself.
     */
    private Integer waitTimeUnitCount;//等候时间单位
    private Double waitTimeUnitCost;//等候时间单价

    @OnClick(R.id.save_set)
    void saveSet() {

        // Reattaches the live list so that validation and the JSON see every zone added or removed
        // on screen.
        calcRule.chargeStartTimes = priceInfoList;

        if (StringUtils.isEmpty(calcRule.name)) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.please_rule_name));
            return;
        }
        // This check must come before isValidTimeZones, which reads the first element without
        // checking for an empty list.
        if (calcRule.chargeStartTimes.size() <= 0) {
            ToastUtils.show(this, getString(R.string.please_timezone));
            return;
        }

        // isValidTimeZones also sorts the list in place by start time, so the saved JSON lists
        // zones in time order.
        if (!isValidTimeZones(calcRule.chargeStartTimes)) {
            ToastUtils.show(this, getString(R.string.illegal_timezone));
            return;
        }

        // -1 is the marker parseFee returns for an empty or unparsable field.
        if (qbLcAmount == null || qbLcAmount == -1) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.please_qblc));
            return;
        }

        if (mileageUnitDistance == null || mileageUnitDistance == -1) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.please_mil_unit));
            return;
        }

        if (mileageUnitCost == null || mileageUnitCost == -1) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.please_mil_unit_fee));
            return;
        }
        if (waitTimeUnitCount == null || waitTimeUnitCount == -1) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.please_time));
            return;
        }

        if (waitTimeUnitCost == null || waitTimeUnitCost == -1) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.please_time_fee));
            return;
        }

        // buildRuleJson returns the marker "ill timeZone" when a zone starts and ends in the same
        // hour with the start minute after the end minute, e.g. 10:30 to 10:15.
        String jsonStr = buildRuleJson(calcRule);
        if (jsonStr.equals("ill timeZone")) {
            ToastUtils.show(FeeSetActivity.this, getString(R.string.ill_same_hour));
            return;
        }
        if (isAddMode) {
            addRuleRemote(jsonStr);
        } else {
            updateRuleRemote(jsonStr);
        }
    }

    @OnClick(R.id.del_model)
    void delModel() {

        // The delete button is shown only in edit mode, so the id comes from the rule loaded from
        // the intent.
        deleteRule(calcRule.id);
    }

    @OnClick(R.id.add_rule_btn)
    void addRuleBtn() {
        addTimeZoneView(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_edit);
        ButterKnife.bind(this);
        q();

        // Both values are created before loadRuleFromIntent, which replaces them when a rule is
        // passed in.
        priceInfoList = new ArrayList<>();
        calcRule = new CalcRuleBean();

        loadRuleFromIntent();
        // Watchers are attached after the fields are filled, so the setText calls in
        // fillFieldsFromRule don't fire them; the values were already copied directly.
        bindTextWatchers();
    }

    private void loadRuleFromIntent() {
        // A non-empty "jsonStr" extra holds a serialized CalcRuleBean and switches the screen to
        // edit mode.
        String jsonStr = this.getIntent().getStringExtra("jsonStr");
        if (StringUtils.isNotEmpty(jsonStr)) {
            isAddMode = false;
            calcRule = new Gson().fromJson(jsonStr, CalcRuleBean.class);
            fillFieldsFromRule();
            delModelBtn.setVisibility(View.VISIBLE);
        } else {
            delModelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The shared charges are read from the first zone only, because buildRuleJson writes the same
     * values into every zone. The rule must have at least one zone, or get(0) throws.
     */
    private void fillFieldsFromRule() {
        editRuleName.setText(calcRule.name);

        qbLcAmount = calcRule.chargeStartTimes.get(0).qblc;
        qbLc.setText(String.valueOf(qbLcAmount));

        mileageUnitDistance = calcRule.chargeStartTimes.get(0).djglUnit;
        mileageUnit.setText(String.valueOf(mileageUnitDistance));

        mileageUnitCost = calcRule.chargeStartTimes.get(0).djglCost;
        mileageUnitFee.setText(String.valueOf(mileageUnitCost));

        waitTimeUnitCount = calcRule.chargeStartTimes.get(0).dhsjUnit;
        waitTimeUnit.setText(String.valueOf(waitTimeUnitCount));

        waitTimeUnitCost = calcRule.chargeStartTimes.get(0).dhsjCost;
        waitTimeUnitFee.setText(String.valueOf(waitTimeUnitCost));

        priceInfoList = calcRule.chargeStartTimes;
        for (PriceInfo info : priceInfoList) {
            // Rebuilds start and end as today's date plus the stored hour and minute, the same
            // form the picker produces, so isValidTimeZones can compare loaded zones with newly
            // picked ones.
            String presentTime = DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
            info.startTime = TimeUtils.timeOfDay(presentTime, info.startHour, info.startMinute);
            info.endTime = TimeUtils.timeOfDay(presentTime, info.endHour, info.endMinute);

            // A non-null info skips the ten-zone limit and reuses the existing list entry instead
            // of appending.
            addTimeZoneView(info);
        }

    }

    /**
     * Each watcher overwrites its field on every edit; saveSet reads only these fields, never the
     * views.
     */
    private void bindTextWatchers() {
        editRuleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calcRule.name = editable.toString();
            }
        });

        qbLc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                qbLcAmount = parseFee(editable, qbLc);
            }
        });

        mileageUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mileageUnitDistance = parseFee(editable, mileageUnit);
            }
        });

        mileageUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mileageUnitCost = parseFee(editable, mileageUnitFee);
            }
        });

        waitTimeUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String waitRate = editable.toString();
                Integer timeCount = null;
                if (StringUtils.isNotEmpty(waitRate)) {
                    try {
                        timeCount = Integer.parseInt(waitRate);
                    } catch (Exception ignore) {
                    }
                }
                waitTimeUnitCount = timeCount;
            }
        });

        waitTimeUnitFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                waitTimeUnitCost = parseFee(editable, waitTimeUnitFee);
            }
        });
    }

    /**
     * With null, builds an empty zone and appends it to priceInfoList; with a loaded zone, fills
     * the row from it. Either way the row's pickers, cost field and remove button act on that one
     * PriceInfo.
     */
    private void addTimeZoneView(final PriceInfo info) {
        // The cap applies only to rows added by the button; zones loaded from the intent are never
        // counted against it.
        if (info == null && priceInfoList.size() >= 10) {
            ToastUtils.show(this, getString(R.string.most_10_zone));
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout newZone = (LinearLayout) inflater.inflate(R.layout.time_interval_layout, null);
        final TextView startTime = ((TextView) newZone.findViewById(R.id.start_time));
        final TextView endTime = ((TextView) newZone.findViewById(R.id.end_time));
        final EditText costEdit = ((EditText) newZone.findViewById(R.id.edit_cost));
        ImageButton subRule = ((ImageButton) newZone.findViewById(R.id.sub_rule_btn));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts an 8 dp margin to pixels, e.g. a density of 3 gives 24 px on every side.
        int margins = (int) (dm.density * 8);
        params.setMargins(margins, margins, margins, margins);
        PriceInfo zone;
        if (info == null) {
            zone = new PriceInfo();
            priceInfoList.add(zone);
        } else {
            zone = info;
            // Pads hour and minute to two digits, e.g. hour 7 and minute 5 show as "07:05".
            startTime.setText((info.startHour <= 9 ? "0" + info.startHour : info.startHour) + ":" + (info.startMinute <= 9 ? "0" + info.startMinute : "" + info.startMinute));
            endTime.setText((info.endHour <= 9 ? "0" + info.endHour : info.endHour) + ":" + (info.endMinute <= 9 ? "0" + info.endMinute : "" + info.endMinute));
            costEdit.setText(String.valueOf(info.cost));

        }

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long currentTime = System.currentTimeMillis();
                // An unset start defaults to one minute after the last edited zone's end, the gap
                // isValidTimeZones requires between zones; without such a zone it defaults to the
                // current time.
                Long lastTime = lastEditedZone != null && lastEditedZone.endTime != null ? (lastEditedZone.endTime + 60 * 1000) : currentTime;

                // A start that is already set always takes priority over the default.
                lastTime = zone.startTime != null ? zone.startTime : lastTime;

                showTimePicker(true, zone, startTime, lastTime);
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long currentTime = System.currentTimeMillis();
                // An unset end defaults to two minutes after the last edited zone's end, or to the
                // current time.
                Long lastTime = lastEditedZone != null && lastEditedZone.endTime != null ? (lastEditedZone.endTime + 2 * 60 * 1000) : currentTime;

                lastTime = zone.endTime != null ? zone.endTime : lastTime;

                showTimePicker(false, zone, endTime, lastTime);

            }
        });

        costEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty cost text stores -1, which fails isValidTimeZones at save.
                zone.cost = parseFee(editable, costEdit);
            }

        });
        subRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes both the row and its zone, so the list and the screen stay in step.
                timeZoneCon.removeView(newZone);
                priceInfoList.remove(zone);
            }
        });
        timeZoneCon.addView(newZone, params);

    }

    TimePickerDialog timePickerDialog;

    /**
     * Opens a 24-hour picker preset to the hour and minute of initTime. The chosen time is shown
     * in textView and stored on info as a start or end time.
     */
    private void showTimePicker(final boolean isStart, final PriceInfo info, final TextView textView, long initTime) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(initTime);
        timePickerDialog = new TimePickerDialog(FeeSetActivity.this, new
                TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Zero-pads to HH:mm, e.g. 9 and 5 become "09:05".
                        String selTime = (hourOfDay > 9 ? ("" + hourOfDay) : ("0" + hourOfDay))
                                + ":" + (minute > 9 ? ("" + minute) : ("0" + minute));
                        textView.setText(selTime);
                        String presentTime = DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
                        // Every picked time is pinned to today's date, so a zone that runs past
                        // midnight ends up with an end time earlier than its start time.
                        long timeOfDay = TimeUtils.parse("yyyy-MM-dd HH:mm", presentTime + " " + selTime);
                        if (isStart) {
                            info.startTime = timeOfDay;
                        } else {
                            info.endTime = timeOfDay;
                        }
                        // Once the zone has an end, it becomes lastEditedZone, even if only the
                        // start was changed this time.
                        if (info.endTime != null) {
                            lastEditedZone = info;
                        }
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Formats in the device's default time zone, matching the HH:mm text buildRuleJson splits into
     * hour and minute.
     */
    public String formatTime(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("HH:mm").format(date);

    }

    /**
     * Returns -1 for null, empty or unparsable text and caps values at 9999.9. It keeps one
     * decimal place by rewriting the view's text and parsing the result again; setText also fires
     * the field's watcher again.
     */
    private double parseFee(Editable editable, EditText view) {

        double fee = -1;
        if (editable != null) {
            String money = editable.toString();
            if (StringUtils.isEmpty(money)) {
                return fee;
            }
            if (money.contains(".") && money.split("\\.").length > 1) {
                String wholeNum = money.split("\\.")[0];
                String dotNum = money.split("\\.")[1];
                // E.g. "12.345" is rewritten to "12.3", and the recursive call returns 12.3.
                if (dotNum.length() >= 2) {
                    view.setText(wholeNum + "." + dotNum.substring(0, 1));
                    return parseFee(view.getText(), view);
                }
            }
            if (StringUtils.isNotEmpty(money)) {
                // Moves the cursor to the end, since the setText calls here would otherwise leave
                // it elsewhere.
                view.setSelection(money.length());
                try {
                    double feeTemp = Double.parseDouble(money);
                    // E.g. 12000 is replaced by the text "9999.9" and returns 9999.9.
                    if (feeTemp > 9999.9) {
                        view.setText("9999.9");
                        fee = 9999.9;
                    } else {
                        LogUtils.d(logTag, "money-->" + feeTemp);
                        fee = feeTemp;
                    }
                } catch (Exception e) {
                    LogUtils.d(logTag, "parse  exception");
                }
            }
        }
        return fee;
    }

    /**
     * Every zone needs a start, an end and a cost. After sorting by start, each zone must begin
     * exactly one minute after the previous one ends, and together they must cover 1440 minutes
     * minus one per zone.
     */
    private boolean isValidTimeZones(List<PriceInfo> priceInfoList) {
        for (PriceInfo info : priceInfoList) {
            if (info.startTime == null || info.endTime == null || info.cost == -1) {
                return false;
            }
        }

        Collections.sort(priceInfoList, new Comparator() {
            @Override
            public int compare(Object lInfo, Object rInfo) {
                return compareStart(((PriceInfo) lInfo), ((PriceInfo) rInfo));
            }

            public int compareStart(PriceInfo lInfo, PriceInfo rInfo) {
                return lInfo.startTime.compareTo(rInfo.startTime);
            }
        });

        boolean isBridge = true;
        long leftTime = 0;
        PriceInfo info = priceInfoList.get(0);

        // If the earliest zone wraps past midnight, it is valid only as the sole zone ending
        // exactly one minute before its start, e.g. 08:00 to 07:59.
        if (info.startTime > info.endTime) {
            leftTime = info.startTime - info.endTime;
            LogUtils.d(logTag, "leftTime--->" + leftTime);
            isBridge = priceInfoList.size() == 1 && info.startTime - info.endTime == 60 * 1000;
        } else {

            if (priceInfoList.size() > 1) {
                int totalTimeCount = 0;
                for (int i = 0; i < priceInfoList.size(); i++) {
                    PriceInfo infoTemp = priceInfoList.get(i);
                    if (i > 0) {
                        // Gap in whole minutes between the previous end and this start; it must be
                        // exactly 1, e.g. an end at 11:59 followed by a start at 12:00.
                        long leftTimeTemp = (infoTemp.startTime - priceInfoList.get(i - 1).endTime) / 1000 / 60;
                        isBridge = leftTimeTemp == 1 && isBridge;
                    }
                    if (infoTemp.endTime > infoTemp.startTime) {
                        totalTimeCount += (int) ((infoTemp.endTime - infoTemp.startTime) / 1000 / 60);
                    } else {
                        // A wrapping zone counts the minutes from its start to the next midnight
                        // plus the minutes from today's midnight to its end.
                        Date date = new Date();
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        long startTime1 = parseDateToMillis(format1.format(date));
                        totalTimeCount += (int) ((startTime1 + 24 * 60 * 60 * 1000 - infoTemp.startTime) / 60 / 1000);
                        totalTimeCount += (int) ((infoTemp.endTime - startTime1) / 60 / 1000);
                    }
                }
                LogUtils.d(logTag, "totalMin--->" + totalTimeCount);
                // E.g. 00:00 to 11:59 and 12:00 to 23:59 give 719 + 719 = 1438 = 1440 - 2, with
                // one-minute gaps, so the zones are accepted.
                isBridge = isBridge && totalTimeCount == 24 * 60 - priceInfoList.size();

            } else {
                // A single non-wrapping zone must span 23 hours 59 minutes, e.g. 00:00 to 23:59.
                isBridge = priceInfoList.size() == 1 && info.endTime - info.startTime == 1440 * 60 * 1000 - 60000;
            }
        }

        return isBridge;
    }

    /**
     * aim:格式化 日期 转化为毫秒
     *
     * @param dataFormatString 格式化字符串_转化目标
     * @return 长整型 时间（单位：毫秒）
     */

    public static Long parseDateToMillis(String dataFormatString) {
        Long muSeconds = null;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            muSeconds = format1.parse(dataFormatString).getTime();
        } catch (ParseException e) {
            // On a parse failure the error is reported and null is returned.
            errors.ErrorReporter.report(e);
        }
        return muSeconds;
    }

    /**
     * Fills every zone's hour and minute from its millisecond times, copies in the shared
     * start-distance, mileage and waiting charges, and sets the remaining numeric fields to zero.
     * It then serializes the whole rule. Returns "" for a null rule or an empty zone list.
     */
    private String buildRuleJson(CalcRuleBean calcRule) {
        if (calcRule == null || calcRule.chargeStartTimes.size() == 0) {
            return "";
        }
        for (PriceInfo info : calcRule.chargeStartTimes) {

            // Needs non-null start and end times, which isValidTimeZones checks before this is
            // called.
            String startTime = formatTime(info.startTime);
            info.startHour = Integer.parseInt(startTime.split(":")[0]);
            info.startMinute = Integer.parseInt(startTime.split(":")[1]);
            String endTime = formatTime(info.endTime);
            info.endHour = Integer.parseInt(endTime.split(":")[0]);
            info.endMinute = Integer.parseInt(endTime.split(":")[1]);

            info.qblc = qbLcAmount;
            info.mfdhsj = 0;
            info.dhsjUnit = waitTimeUnitCount;
            info.dhsjThresholdt = 0;
            info.dhsjCost = waitTimeUnitCost;

            info.djglUnit = mileageUnitDistance;
            info.djglThresholdt = 0.0;
            info.djglCost = mileageUnitCost;

            info.qbsj = 0.0;
            info.djsjUnit = 0.0;
            info.djsjThresholdt = 0.0;

            // Rejects a zone that starts and ends in the same hour with the start minute later,
            // e.g. 10:30 to 10:15; the check runs before any JSON is written.
            if (info.startHour == info.endHour && info.startMinute > info.endMinute) {
                return "ill timeZone";
            }
        }

        return new Gson().toJson(calcRule);

    }

    /**
     * Posts the rule JSON with the driver's employToken.
     */
    private void addRuleRemote(String jsonStr) {
        ApiService service = ApiFactory.create(ApiService.class);
        b(true);
        service.saveMyArea(
                jsonStr,
                DriverApp.getInstance().getDriverInfo().employToken
        ).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 status is handled like a network failure, showing the message for code
                // -100.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                p();
                NormalBody normalBody = response.body();
                // A body code of 0 means success; any other code is shown through
                // ApiFactory.errorMessage.
                if (normalBody.code == 0) {
                    ToastUtils.show(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                    finish();
                } else {
                    ToastUtils.show(FeeSetActivity.this, ApiFactory.errorMessage(FeeSetActivity.this, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                p();
                ToastUtils.show(FeeSetActivity.this, ApiFactory.errorMessage(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Same flow as addRuleRemote, but calls updateMyArea for a rule loaded from the intent.
     */
    private void updateRuleRemote(String jsonStr) {
        LogUtils.d("jsonStr", jsonStr);
        ApiService service = ApiFactory.create(ApiService.class);
        b(true);
        service.updateMyArea(
                jsonStr,
                DriverApp.getInstance().getDriverInfo().employToken
        ).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                p();
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    ToastUtils.show(FeeSetActivity.this, getResources().getString(R.string.add_rule_suc));
                    finish();
                } else {
                    ToastUtils.show(FeeSetActivity.this, ApiFactory.errorMessage(FeeSetActivity.this, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                p();
                ToastUtils.show(FeeSetActivity.this, ApiFactory.errorMessage(FeeSetActivity.this, -100));
            }
        });
    }

    /**
     * Deletes the rule by id and, on success, shows the deletion message and finishes.
     */
    private void deleteRule(Long ruleId) {
        ApiService service = ApiFactory.create(ApiService.class);
        b(true);
        service.deleteMyArea(
                ruleId,
                DriverApp.getInstance().getDriverInfo().employToken
        ).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                p();
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    ToastUtils.show(FeeSetActivity.this, getResources().getString(R.string.del_rule_suc));
                    finish();
                } else {
                    ToastUtils.show(FeeSetActivity.this, ApiFactory.errorMessage(FeeSetActivity.this, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                p();
                ToastUtils.show(FeeSetActivity.this, ApiFactory.errorMessage(FeeSetActivity.this, -100));
            }
        });
    }
}
