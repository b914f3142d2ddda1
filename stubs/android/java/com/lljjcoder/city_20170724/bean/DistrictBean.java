// Stand-in for citypickerview's DistrictBean: a picked district and its area id.
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
