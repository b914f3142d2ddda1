// Stand-in for the citypickerview wheel picker: three list dialogs (province, city, district) over a small built-in
// table of areas; district ids are the national administrative codes. Only the dialog title of the Builder's options is used.
package com.lljjcoder.city_20170724;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPickerView {
    private static final String AREAS = "["
            + "{'n':'江苏省','c':[{'n':'常州市','c':[{'n':'天宁区','id':'320402'},{'n':'钟楼区','id':'320404'},{'n':'新北区','id':'320411'},{'n':'武进区','id':'320412'}]},"
            + "{'n':'南京市','c':[{'n':'玄武区','id':'320102'},{'n':'秦淮区','id':'320104'},{'n':'鼓楼区','id':'320106'}]}]},"
            + "{'n':'北京市','c':[{'n':'北京市','c':[{'n':'东城区','id':'110101'},{'n':'西城区','id':'110102'},{'n':'朝阳区','id':'110105'}]}]},"
            + "{'n':'上海市','c':[{'n':'上海市','c':[{'n':'黄浦区','id':'310101'},{'n':'徐汇区','id':'310104'},{'n':'浦东新区','id':'310115'}]}]},"
            + "{'n':'广东省','c':[{'n':'广州市','c':[{'n':'越秀区','id':'440104'},{'n':'天河区','id':'440106'}]},"
            + "{'n':'深圳市','c':[{'n':'福田区','id':'440304'},{'n':'南山区','id':'440305'}]}]}]";

    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }

    private final Context context;
    private final String title;
    private OnCityItemClickListener listener;

    private CityPickerView(Builder builder) {
        context = builder.context;
        title = builder.title;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        try {
            choose(new JSONArray(AREAS), new JSONObject[3], 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lists one level; picking an entry opens the next level, picking a district reports all three. */
    private void choose(final JSONArray items, final JSONObject[] picked, final int level) throws JSONException {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++) names[i] = items.getJSONObject(i).getString("n");
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    try {
                        picked[level] = items.getJSONObject(which);
                        if (level < 2) {
                            choose(picked[level].getJSONArray("c"), picked, level + 1);
                        } else {
                            listener.onSelected(new ProvinceBean(picked[0].getString("n")), new CityBean(picked[1].getString("n")),
                                    new DistrictBean(picked[2].getString("id"), picked[2].getString("n")));
                        }
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    public static class Builder {
        private final Context context;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder textSize(int size) { return this; }

        public Builder backgroundPop(int color) { return this; }

        public Builder titleBackgroundColor(String color) { return this; }

        public Builder titleTextColor(String color) { return this; }

        public Builder confirTextColor(String color) { return this; }

        public Builder cancelTextColor(String color) { return this; }

        /**
         * Ignored: the first dialog always lists every province, where the library starts its
         * wheel on the given name.
         */
        public Builder province(String name) { return this; }

        public Builder city(String name) { return this; }

        public Builder district(String name) { return this; }

        public Builder textColor(int color) { return this; }

        public Builder provinceCyclic(boolean cyclic) { return this; }

        public Builder cityCyclic(boolean cyclic) { return this; }

        public Builder districtCyclic(boolean cyclic) { return this; }

        public Builder visibleItemsCount(int count) { return this; }

        public Builder itemPadding(int padding) { return this; }

        /**
         * Ignored: the stub always asks for a district, where the library stops after the city.
         */
        public Builder onlyShowProvinceAndCity(boolean only) { return this; }

        public CityPickerView build() {
            return new CityPickerView(this);
        }
    }
}
