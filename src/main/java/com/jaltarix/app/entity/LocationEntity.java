package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * A place (city, lat, lon) picked on the map, and also the counters and fence the server
 * answers for todoCount and electronic: dj, fwkd, zxks, zyfw, and the fence centre lat/lon with its radius.
 */
public class LocationEntity extends BaseItemData {

    private String city;
    private double lat;
    private double lon;
    private float radius;
    private int dj;
    private int fwkd;
    private int zxks;
    private int zyfw;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getDj() {
        return dj;
    }

    public void setDj(int dj) {
        this.dj = dj;
    }

    public int getFwkd() {
        return fwkd;
    }

    public void setFwkd(int fwkd) {
        this.fwkd = fwkd;
    }

    public int getZxks() {
        return zxks;
    }

    public void setZxks(int zxks) {
        this.zxks = zxks;
    }

    public int getZyfw() {
        return zyfw;
    }

    public void setZyfw(int zyfw) {
        this.zyfw = zyfw;
    }
}
