package es.sytenex.emdt.dive.wrapper.carousel;

import java.util.Date;

/**
 * Wall-clock stopwatch started on construction; stop is private and never called within this
 * class.
 */
public class Measure
{
    private Date startDate=null;
    private Date endDate=null;
    private String message="Default message: ";
    Measure()
    {
        this.start();

    }
    private void start()
    {
        this.startDate=new Date();
    }
    private void stop()
    {
        this.endDate=new Date();
    }
    public void setMessage(String message)
    {
        this.message=message;
    }
    /**
     * With isFinish true, endDate must be set or this throws NullPointerException; false measures
     * to now.
     */
    public Double getMeasureInSeconds(boolean isFinish)
    {
        if(isFinish)
            return (((double)(endDate.getTime() - startDate.getTime()))/1000);
        else
            return (((double)((new Date()).getTime() - startDate.getTime()))/1000);
    }
}
