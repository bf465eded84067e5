package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class CityBean implements Serializable {

}
