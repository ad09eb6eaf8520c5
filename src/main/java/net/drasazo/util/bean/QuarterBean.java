/*
 * Holds one quarter's year, quarter number and first and last dates, with an optional cycle window
 * set afterward through setters. The clever getters clip the quarter to that window, taking the
 * later start and the earlier end, and fall back to the quarter bounds when a cycle date is null.
 * The Option methods return the quarter number and that number followed by 季度.
 */
package net.drasazo.util.bean;

import java.util.Date;

public class QuarterBean implements Option {

    private int  year;
    private int  quarter;
    private Date startDay;
    private Date endDay;

    private Date cycleStartDay;
    private Date cycleEndDay;

    public QuarterBean(int year,int quarter,Date thisQuarterFirstDay ,Date thisQuarterLastDay){
        this.year = year;
        this.quarter =  quarter;
        this.startDay = thisQuarterFirstDay;
        this.endDay = thisQuarterLastDay;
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

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getQuarter() {
        return quarter;
    }
    public void setQuarter(int quarter) {
        this.quarter = quarter;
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
        // Dates compare to the millisecond, so a cycle end earlier on the same day still wins; a
        // quarter ending June 30 with a cycle end of May 31 returns May 31.
        if(cycleEndDay != null && cycleEndDay.before(endDay)){
            return cycleEndDay;
        }
        return endDay;
    }


    @Override
    public Object getOptionValue() {
        return this.quarter;
    }

    @Override
    public Object getOptionText() {
        return this.quarter+"季度";
    }
}
