/*
 * Serializable data holder for the ship response: a default-address flag, one address and a list
 * of records. Fields are read through getters, except the two public flags on each record.
 */
package com.evsavia.doll.data;

import java.io.Serializable;
import java.util.List;

/**
 * 申请发货（doll/ship）返回：是否有默认地址、默认地址、可发货的娃娃
 */
public class DefaultAddress implements Serializable {
    //1 有默认地址
    private int default_address;
    private AddressBean address;
    private List<RecordBean> record;

    public int getDefault_address() {
        return default_address;
    }

    public AddressBean getAddress() {
        return address;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    /**
     * Address entry whose id, recipient, address text and phone number are all kept as strings.
     */
    public static class AddressBean implements Serializable {
        private String id;
        //收货人
        private String consignee;
        private String address;
        private String mobile;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * The record's fields, including the non-transient UI flag isPitchOn, are serialized whenever
     * a record is passed as Serializable.
     */
    public static class RecordBean implements Serializable {
        private String id;
        private String title;
        private String thumb;
        //1 双倍
        public int is_double;
        //界面上是否选中
        public boolean isPitchOn;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
