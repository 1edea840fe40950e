/*
 * Records one remitter limit entry, with its code, its status, which transfer modes it covers and
 * its limit amounts, through setters only. The two nested holders keep the mode flags and the
 * amounts as text. IPayConstant keeps a shared list of these.
 */
package com.callabex.ipaydmr.model;

/** The remitter's transfer limit for one mode code: which modes are open and total/consumed/remaining. */
public class IPayRemitterLimit {
    /**
     * Both start as empty strings.
     */
    private String code = "", status = "";
    /**
     * Stays null until setMode is called.
     */
    private Mode mode;
    /**
     * Stays null until setLimit is called.
     */
    private Limit limit;

    public void setCode(String code) { this.code = code; }

    public void setStatus(String status) { this.status = status; }

    public void setMode(Mode mode) { this.mode = mode; }

    public void setLimit(Limit limit) { this.limit = limit; }

    /**
     * Holds the IMPS and NEFT mode values as strings, each empty until set.
     */
    public static class Mode {
        private String imps = "", neft = "";

        public void setImps(String imps) { this.imps = imps; }

        public void setNeft(String neft) { this.neft = neft; }
    }

    /**
     * Holds the total, consumed and remaining amounts as strings, each empty until set.
     */
    public static class Limit {
        private String total = "", consumed = "", remaining = "";

        public void setTotal(String total) { this.total = total; }

        public void setConsumed(String consumed) { this.consumed = consumed; }

        public void setRemaining(String remaining) { this.remaining = remaining; }
    }
}
