/*
 * Wraps the parsed array of cities; the array stays null if the reply has no cityDTOs.
 */
package com.belrovia.android.simpleroome.model.city;

/**
 * The city list.
 */
public class CityListModel {
    private CityModel[] cityDTOs;

    public CityModel[] getCityDTOs() {
        return cityDTOs;
    }
}
