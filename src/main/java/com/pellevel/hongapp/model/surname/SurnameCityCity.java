/*
 * Picker node for a city or area, holding string id, parent id, name and level, with children in
 * area of the same type, so the tree can nest to any depth.
 */
package com.pellevel.hongapp.model.surname;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class SurnameCityCity implements IPickerViewData {

    /**
     * id : 441900
     * pid : 441700
     * name : 东莞市
     * level : 2
     * area : [{"id":"441900","pid":"441700","name":"东莞市","level":"3"}]
     */

    public String id;
    public String pid;
    public String name;
    public String level;
    public List<SurnameCityCity> area;

    @Override
    public String toString() {
        return "SurnameCityCity{" +
                "id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", area=" + area +
                '}';
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }
}
