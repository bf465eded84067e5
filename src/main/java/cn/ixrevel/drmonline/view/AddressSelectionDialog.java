package cn.ixrevel.drmonline.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cn.ixrevel.drmonline.R;

import org.simple.eventbus.EventBus;

/**
 * 省市区三级联动选择 at the bottom of the screen: three wheels for province, city and district,
 * each following the one left of it. On confirm it posts, under the EventBus tag "address",
 * "province,city,district*provinceId/cityId&districtId$" (a level with no entries gives an empty
 * name and id).
 * <p>
 * The data are the lookup tables the callers build from the region tree: province names, and
 * maps keyed by province name (its id, its city names), by city name (its id, its district names,
 * its district ids in the same order) and by city name + district name (the district id).
 * They are held by the instance, not saved: a dialog re-created by the system shows empty wheels
 * and posts nothing.
 */
public class AddressSelectionDialog extends DialogFragment {
    private static final String[] NONE = new String[0];

    private String[] provinceDatas;
    private Map<String, String> provinceDataMap;
    private Map<String, String> citisIdMap;
    private Map<String, String[]> citisDatasMap;
    private Map<String, String[]> districtDatasMap;
    private Map<String, String[]> districtIdMapWithCity;
    private Map<String, String> districtIdMap;

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker districtPicker;
    private String[] cities = NONE;
    private String[] districts = NONE;

    public AddressSelectionDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * @param provinceDatas         all province names
     * @param provinceDataMap       province name → province id
     * @param citisIdMap            city name → city id
     * @param citisDatasMap         province name → its city names
     * @param districtDatasMap      city name → its district names
     * @param districtIdMapWithCity city name → its district ids, in the order of the names
     * @param provinceList          the region tree (ProvinceInfo) the tables were built from; the tables suffice
     * @param districtIdMap         city name + district name → district id
     */
    public static AddressSelectionDialog create(String[] provinceDatas, Map<String, String> provinceDataMap,
                                                Map<String, String> citisIdMap, Map<String, String[]> citisDatasMap,
                                                Map<String, String[]> districtDatasMap,
                                                Map<String, String[]> districtIdMapWithCity,
                                                List<?> provinceList, Map<String, String> districtIdMap) {
        AddressSelectionDialog dialog = new AddressSelectionDialog();
        dialog.provinceDatas = provinceDatas == null ? NONE : provinceDatas;
        dialog.provinceDataMap = provinceDataMap;
        dialog.citisIdMap = citisIdMap;
        dialog.citisDatasMap = citisDatasMap;
        dialog.districtDatasMap = districtDatasMap;
        dialog.districtIdMapWithCity = districtIdMapWithCity;
        dialog.districtIdMap = districtIdMap;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_views_address, container, false);
        ((TextView) view.findViewById(R.id.views_picker_title)).setText(R.string.views_address_title);
        provincePicker = (NumberPicker) view.findViewById(R.id.views_address_province);
        cityPicker = (NumberPicker) view.findViewById(R.id.views_address_city);
        districtPicker = (NumberPicker) view.findViewById(R.id.views_address_district);
        if (provinceDatas != null) {
            fill(provincePicker, provinceDatas);
            updateCities();
        }
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDistricts();
            }
        });
        view.findViewById(R.id.views_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.views_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                postAddress();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows values in picker, starting at the first; an empty array leaves the wheel blank. */
    private static void fill(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length == 0 ? 0 : values.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(values.length == 0 ? new String[]{" "} : values);
        picker.setWrapSelectorWheel(false);
    }

    private String selectedProvince() {
        return provinceDatas.length == 0 ? "" : provinceDatas[provincePicker.getValue()];
    }

    private String selectedCity() {
        return cities.length == 0 ? "" : cities[cityPicker.getValue()];
    }

    private void updateCities() {
        String[] names = citisDatasMap == null ? null : citisDatasMap.get(selectedProvince());
        cities = names == null ? NONE : names;
        fill(cityPicker, cities);
        updateDistricts();
    }

    private void updateDistricts() {
        String[] names = districtDatasMap == null ? null : districtDatasMap.get(selectedCity());
        districts = names == null ? NONE : names;
        fill(districtPicker, districts);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private void postAddress() {
        if (provinceDatas == null || provinceDatas.length == 0) {
            return;
        }
        String province = selectedProvince();
        String city = selectedCity();
        String district = "";
        String districtId = "";
        if (districts.length > 0) {
            int index = districtPicker.getValue();
            district = districts[index];
            districtId = districtIdMap == null ? null : districtIdMap.get(city + district);
            if (districtId == null && districtIdMapWithCity != null) {
                String[] ids = districtIdMapWithCity.get(city);
                if (ids != null && index < ids.length) {
                    districtId = ids[index];
                }
            }
        }
        String provinceId = provinceDataMap == null ? null : provinceDataMap.get(province);
        String cityId = citisIdMap == null || city.length() == 0 ? null : citisIdMap.get(city);
        String label = province + "," + city + "," + district;
        EventBus.getDefault().post(label + "*" + orEmpty(provinceId) + "/" + orEmpty(cityId) + "&" + orEmpty(districtId) + "$",
                "address");
    }
}
