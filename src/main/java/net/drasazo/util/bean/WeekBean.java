/*
 * Holds one week's year, week number, Monday and Sunday dates and an optional cycle window that
 * narrows them. The clever getters return the later start and earlier end, defaulting to the week
 * bounds when a cycle date is null. getIsCurrentWeek tests the current moment against the week's
 * span, and the Option methods give the week number as value and 第N周 as text.
 */
package net.drasazo.util.bean;

import java.util.Date;

import net.drasazo.util.DateUtil;

public class WeekBean implements Option{

    private int    year;
    private int    week;
    private Date   startDay;
    private Date   endDay;
    private Date   cycleStartDay;
    private Date   cycleEndDay;
    
    public WeekBean(int year, int week, Date mondayOfThisWeek ,Date sunDayOfThisWeek){
        this.year = year;
        this.week =  week;
        this.startDay = mondayOfThisWeek;
        this.endDay = sunDayOfThisWeek;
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

    public int getWeek() {
        return week;
    }
    public void setWeek(int week) {
        this.week = week;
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
    public int getYear() {
        return year;
    }
    public void setYear(int year) {
        this.year = year;
    }

    public Date getStartDayClever(){
        // A week from Monday the 6th with a cycle starting Wednesday the 8th gives the 8th; a
        // cycle start before Monday leaves Monday.
        if(cycleStartDay != null && cycleStartDay.after(startDay)){
            return cycleStartDay;
        }
        return startDay;
    }

    public Date getEndDayClever(){
        if(cycleEndDay != null && cycleEndDay.before(endDay)){
            return cycleEndDay;
        }
        return endDay;
    }
    
    public Boolean getIsCurrentWeek(){
        Date date = new Date();
        // Both comparisons are strict: the current moment must lie strictly after the
        // DateUtil-adjusted start and strictly before the adjusted end.
        return date.after(DateUtil.HHmmssTo000000(startDay)) && date.before(DateUtil.HHmmssTo235959(endDay));
    }

    @Override
    public Object getOptionValue() {
        return this.week;
    }

    @Override
    public Object getOptionText() {
        return "第"+this.week+"周";
    }
}
