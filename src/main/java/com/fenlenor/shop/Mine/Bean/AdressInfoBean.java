package com.fenlenor.shop.Mine.Bean;

import java.util.List;

/**
 * The user's delivery addresses (App.Address.GetList): the data element holds the rows under data.
 */
public class AdressInfoBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One address. info is the full address line shown in the list; address is only the detailed
     * part typed by the user. mobile_true is the unmasked phone number.
     */
    public static class Data {

        private String id;
        private String name;
        private String mobile_true;
        private String info;
        private String address;
        private String province_id;
        private String province_name;
        private String city_id;
        private String city_name;
        private String area_id;
        private String area_name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile_true() {
            return mobile_true;
        }

        public String getInfo() {
            return info;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
