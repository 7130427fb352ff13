package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索选择一个地点 (修改终点), 结果: lat, lng, business(名称), detail(地址)
 */
public class ManuallyLocateActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    private PoiSearch poiSearch;
    private ArrayAdapter<String> adapter;
    private List<PoiInfo> pois = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locate);
        setStateBar();
        EditText searchEdit = (EditText) findViewById(R.id.locate_search);
        searchEdit.setHint(getIntent().getStringExtra("hint"));
        ListView listView = (ListView) findViewById(R.id.locate_list);
        adapter = new ArrayAdapter<>(this, R.layout.search_address_item, R.id.search_result);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PoiInfo poi = pois.get(position);
                Intent data = new Intent();
                data.putExtra("lat", poi.location.latitude);
                data.putExtra("lng", poi.location.longitude);
                data.putExtra("business", poi.name);
                data.putExtra("detail", poi.address);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.locate_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    PoiCitySearchOption option = new PoiCitySearchOption();
                    option.city(App.me().getSharedPreferences().getString("city", ""));
                    option.keyword(s.toString());
                    poiSearch.searchInCity(option);
                }
            }
        });
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        pois.clear();
        adapter.clear();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getAllPoi() != null) {
            for (PoiInfo poi : result.getAllPoi()) {
                if (poi.location != null) {
                    pois.add(poi);
                    adapter.add(poi.name);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
