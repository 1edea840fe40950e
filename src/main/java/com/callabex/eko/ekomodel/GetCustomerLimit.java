package com.callabex.eko.ekomodel;

/** One transfer limit (pipe) of an EKO customer: how much is left and whether it is active ("1"). */
public class GetCustomerLimit {
    /**
     * Unlike the other beans, this one is mutable and filled through setters. Only remaining and
     * status can be read back.
     */
    private String remaining, status, priority, name, used, pipe;

    public String getRemaining() { return remaining; }
    public void setRemaining(String remaining) { this.remaining = remaining; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setPriority(String priority) { this.priority = priority; }
    public void setName(String name) { this.name = name; }
    public void setUsed(String used) { this.used = used; }
    public void setPipe(String pipe) { this.pipe = pipe; }
}
