package com.project.jjan.maskalarm.data;

/**
 * One store from the mask-stock API, with its distance in whole metres from the searched point.
 * Missing optional values come in as "" and JSON nulls as the text "null", as CenterNetwork reads
 * them.
 */
public class StoreData {
    private String code;
    private String name;
    private String addr;
    private String remainStat;
    private String createdAt;
    private String stockAt;
    private String type;
    private double latitude;
    private double longitude;
    private int distance;

    public StoreData(String code, String name, String addr, String remainStat, String createdAt, String stockAt,
                     String type, double latitude, double longitude, int distance) {
        this.code = code;
        this.name = name;
        this.addr = addr;
        this.remainStat = remainStat;
        this.createdAt = createdAt;
        this.stockAt = stockAt;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getRemainStat() {
        return remainStat;
    }

    public String getStockAt() {
        return stockAt;
    }

    public String getType() {
        return type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getDistance() {
        return distance;
    }
}
