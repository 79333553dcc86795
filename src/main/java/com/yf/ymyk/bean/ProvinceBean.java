/*
 * A read-only tree for a three-level picker: each province lists cities, and each city lists
 * areas. Only the province supplies picker text, through getPickerViewText.
 */
package com.yf.ymyk.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Province of assets/addressData.json: {name, child: [{name, cityId, child: [{name}]}]}.
 */
public class ProvinceBean implements IPickerViewData {

    private String name;
    private List<City> child;

    public String getName() {
        return name;
    }

    public List<City> getChild() {
        return child;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Static nested, so it can be created without a ProvinceBean instance.
     */
    public static class City {
        private String name;
        private String cityId;
        private List<Area> child;

        public String getName() {
            return name;
        }

        public String getCityId() {
            return cityId;
        }

        public List<Area> getChild() {
            return child;
        }
    }

    public static class Area {
        private String name;

        public String getName() {
            return name;
        }
    }
}
