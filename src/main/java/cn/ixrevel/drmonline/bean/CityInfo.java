/*
 * Serializable record of a city's id, name and list of DistrictList entries, starting as empty
 * strings and an empty list. The full constructor and setDistrict_list store the given list
 * reference as is, so later changes to that list show through getDistrict_list. Passing null
 * replaces the empty default with null.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityInfo implements Serializable {
    private String id = "";
    private String name = "";
    private List<DistrictList> district_list = new ArrayList<>();

    public CityInfo() {
    }

    public CityInfo(String id, String name, List<DistrictList> district_list) {
        this.id = id;
        this.name = name;
        this.district_list = district_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictList> getDistrict_list() {
        return district_list;
    }

    public void setDistrict_list(List<DistrictList> district_list) {
        this.district_list = district_list;
    }

    @Override
    public String toString() {
        return "CityInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", district_list=" + district_list +
                '}';
    }
}
