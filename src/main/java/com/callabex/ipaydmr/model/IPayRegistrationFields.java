/*
 * Holds one server-defined field of the remitter registration form: its slot name, label, input
 * type, length bounds, value format, default value, request parameter name and validation regex.
 * It is a plain mutable holder with a getter and setter per field and no checks of its own.
 * IPayConstant keeps a shared list of these.
 */
package com.callabex.ipaydmr.model;

/** One field of the remitter registration form, as the server defines it (slot name field1..field15). */
public class IPayRegistrationFields {
    /**
     * Each text attribute starts as an empty string, so a getter returns "" rather than null until
     * a setter is called (a setter passed null stores null).
     */
    private String name = "", title = "", type = "", valueformat = "", defaultvalue = "", parametername = "", validationregex = "";
    /**
     * Both flags start false, so a field counts as optional and disabled until set otherwise.
     */
    private boolean ismandatory, enabled;
    /**
     * Both lengths start at 0, and nothing here checks that minlength is at most maxlength.
     */
    private int minlength, maxlength;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /**
     * The doubled "Is" comes from JavaBean boolean naming applied to the field name ismandatory.
     */
    public boolean isIsmandatory() { return ismandatory; }
    public void setIsmandatory(boolean ismandatory) { this.ismandatory = ismandatory; }

    public int getMinlength() { return minlength; }
    public void setMinlength(int minlength) { this.minlength = minlength; }

    public int getMaxlength() { return maxlength; }
    public void setMaxlength(int maxlength) { this.maxlength = maxlength; }

    public String getValueformat() { return valueformat; }
    public void setValueformat(String valueformat) { this.valueformat = valueformat; }

    public String getDefaultvalue() { return defaultvalue; }
    public void setDefaultvalue(String defaultvalue) { this.defaultvalue = defaultvalue; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public String getParametername() { return parametername; }
    public void setParametername(String parametername) { this.parametername = parametername; }

    public String getValidationregex() { return validationregex; }
    public void setValidationregex(String validationregex) { this.validationregex = validationregex; }
}
