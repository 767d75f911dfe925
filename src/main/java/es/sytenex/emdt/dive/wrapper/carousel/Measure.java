package es.sytenex.emdt.dive.wrapper.carousel;

import java.io.Serializable;
import java.util.Date;

/**
 * Wall-clock stopwatch started on construction and stopped by the first finished measurement.
 */
public class Measure implements Serializable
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
     * With isFinish true, measures to the stop, stopping now if not stopped yet; false measures to
     * now.
     */
    public Double getMeasureInSeconds(boolean isFinish)
    {
        if(isFinish)
        {
            if(endDate==null)
                this.stop();
            return (((double)(endDate.getTime() - startDate.getTime()))/1000);
        }
        else
            return (((double)((new Date()).getTime() - startDate.getTime()))/1000);
    }
}
