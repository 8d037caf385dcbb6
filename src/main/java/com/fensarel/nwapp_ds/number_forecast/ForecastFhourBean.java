/*
 * Holds the metadata of one forecast file with a getter and setter per field and no logic or
 * validation. Values are stored and returned unchanged, so a null or out-of-range value passes
 * straight through.
 */
package com.fensarel.nwapp_ds.number_forecast;

import java.util.List;

public class ForecastFhourBean {

    private String company;
    private String datetime;
    private String starttime;
    private String elecode;
    private String filename;
    private String filepath;
    /**
     * validtime, intervaltime and timeIndex are plain ints that read 0 until set.
     */
    private int validtime;
    private int intervaltime;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * the getter.
     */
    private List<String> sxTimes;
    /**
     * No check ties timeIndex to the size of sxTimes.
     */
    private int timeIndex;

    public int getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getElecode() {
        return elecode;
    }

    public void setElecode(String elecode) {
        this.elecode = elecode;
    }

    public int getValidtime() {
        return validtime;
    }

    public void setValidtime(int validtime) {
        this.validtime = validtime;
    }

    public int getIntervaltime() {
        return intervaltime;
    }

    public void setIntervaltime(int intervaltime) {
        this.intervaltime = intervaltime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public List<String> getSxTimes() {
        return sxTimes;
    }

    public void setSxTimes(List<String> sxTimes) {
        this.sxTimes = sxTimes;
    }
}
