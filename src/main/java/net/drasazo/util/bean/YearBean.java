/*
 * Holds one year's number and first and last dates, with an optional cycle window that the clever
 * getters use to clip the year: the later start and the earlier end win, and a null cycle date
 * leaves the year bound. The Option value is the year and the text is the year followed by 年.
 */
package net.drasazo.util.bean;

import java.util.Date;

public class YearBean implements Option{

    private int    year;
    private Date startDay;
    private Date endDay;
    
    private Date cycleStartDay;
    private Date cycleEndDay;

    public YearBean(int year, Date thisYearFirstDay ,Date thisYearLastDay){
        this.year = year;
        this.startDay = thisYearFirstDay;
        this.endDay = thisYearLastDay;
    }
    public int getYear() {
        return year;
    }
    public void setYear(int year) {
        this.year = year;
    }
    
    public Date getStartDay() {
        return startDay;
    }
    public void setStartDay(Date startDay) {
        this.startDay = startDay;
    }
    public Date getEndDay() {
        return endDay;
    }
    public void setEndDay(Date endDay) {
        this.endDay = endDay;
    }
    
    public Date getStartDayClever(){
        if(cycleStartDay != null && cycleStartDay.after(startDay)){
            return cycleStartDay;
        }
        return startDay;
    }
    
    public Date getEndDayClever(){
        // A year ending December 31 with a cycle end of September 30 yields September 30; an equal
        // cycle end fails before() and endDay is returned.
        if(cycleEndDay != null && cycleEndDay.before(endDay)){
            return cycleEndDay;
        }
        return endDay;
    }
    public Date getCycleStartDay() {
        return cycleStartDay;
    }
    public void setCycleStartDay(Date cycleStartDay) {
        this.cycleStartDay = cycleStartDay;
    }
    public Date getCycleEndDay() {
        return cycleEndDay;
    }
    public void setCycleEndDay(Date cycleEndDay) {
        this.cycleEndDay = cycleEndDay;
    }

    @Override
    public Object getOptionValue() {
        return this.year;
    }

    @Override
    public Object getOptionText() {
        return this.year+"年";
    }
}
