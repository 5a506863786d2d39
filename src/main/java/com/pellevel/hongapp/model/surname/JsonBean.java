/*
 * Top-level region record for a picker: each instance holds string id, parent id, name and level
 * plus a list of child SurnameCityCity entries. It implements IPickerViewData so the picker can
 * show its name. Those children nest again through their own area lists, so the tree is walked
 * downward from JsonBean.
 */
package com.pellevel.hongapp.model.surname;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    /**
     * id : 440000
     * pid : 0
     * name : 广东省
     * level : 1
     * city : [{"id":"440100","pid":"440000","name":"广州市","level":"2","area":[{"id":"440101","pid":"440100","name":"市辖区","level":"3"},{"id":"440102","pid":"440100","name":"东山区","level":"3"},{"id":"440103","pid":"440100","name":"荔湾区","level":"3"},{"id":"440104","pid":"440100","name":"越秀区","level":"3"},{"id":"440105","pid":"440100","name":"海珠区","level":"3"},{"id":"440106","pid":"440100","name":"天河区","level":"3"},{"id":"440107","pid":"440100","name":"芳村区","level":"3"},{"id":"440111","pid":"440100","name":"白云区","level":"3"},{"id":"440112","pid":"440100","name":"黄埔区","level":"3"},{"id":"440113","pid":"440100","name":"番禺区","level":"3"},{"id":"440114","pid":"440100","name":"花都区","level":"3"},{"id":"440183","pid":"440100","name":"增城市","level":"3"},{"id":"440184","pid":"440100","name":"从化市","level":"3"},{"id":"440188","pid":"440100","name":"市辖县","level":"3"}]}]
     */

    public String id;
    /**
     * pid links to the parent record's id; level is kept as a string, not a number.
     */
    public String pid;
    public String name;
    public String level;
    public List<SurnameCityCity> city;

    @Override
    public String toString() {
        return "JsonBean{" +
                "id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", city=" + city +
                '}';
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
