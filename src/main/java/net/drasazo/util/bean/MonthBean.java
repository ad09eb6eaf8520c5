/*
 * Holds one month's year, month number and first and last dates, plus an optional cycle window
 * that narrows them. The clever getters return the later of the two start dates and the earlier of
 * the two end dates, falling back to the month bounds when no cycle date is set. As an Option it
 * supplies the month as value and the month number followed by 月份 as text.
 */
package net.drasazo.util.bean;

import java.util.Date;

public class MonthBean implements Option {

    private int  year;
    private int  month;
    private Date startDay;
    private Date endDay;

    private Date cycleStartDay;
    private Date cycleEndDay;

    public MonthBean(int year,int month,Date thisMonthFirstDay ,Date thisMonthLastDay){
        this.year = year;
        this.month =  month;
        this.startDay = thisMonthFirstDay;
        this.endDay = thisMonthLastDay;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }
    public void setMonth(int month) {
        this.month = month;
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
    
    public Date getStartDayClever(){
        // Example: a month starting May 1 with a cycle starting May 10 returns May 10; a cycle
        // start of April 20 returns May 1.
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

    @Override
    public Object getOptionValue() {
        return this.month;
    }

    @Override
    public Object getOptionText() {
        return this.month+"月份";
    }

}
