/*
 * Keeps the SDK's shared state in one static instance, which screens read and write through plain
 * getters and setters with no locking or copying. The bank list starts empty rather than null, so
 * readers can iterate it before any load. The configuration and the last transaction response stay
 * null until something sets them. fetchAepsConfiguration and getAepsConfiguration return the same
 * field.
 */
package com.lordafen.aepssdk.app;

import com.lordafen.aepssdk.data.Bank;
import com.lordafen.aepssdk.data.ProcessAepsResponse;
import com.lordafen.aepssdk.util.config.AepsConfiguration;

import java.util.ArrayList;

/** The SDK's state while it runs: the host's configuration, the banks, the last transaction's answer. */
public class AepsApplication {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final AepsApplication instance = new AepsApplication();

    private AepsConfiguration aepsConfiguration;
    private ArrayList<Bank> banks = new ArrayList<>();
    private ProcessAepsResponse processAepsResponse;

    public static AepsApplication getInstance() {
        return instance;
    }

    public AepsConfiguration getAepsConfiguration() {
        return aepsConfiguration;
    }

    public void setAepsConfiguration(AepsConfiguration aepsConfiguration) {
        this.aepsConfiguration = aepsConfiguration;
    }

    /** The configuration that SplashActivity.start was given. */
    public AepsConfiguration fetchAepsConfiguration() {
        return aepsConfiguration;
    }

    public ArrayList<Bank> getBanks() {
        return banks;
    }

    public void setBanks(ArrayList<Bank> banks) {
        this.banks = banks;
    }

    public ProcessAepsResponse getProcessAepsResponse() {
        return processAepsResponse;
    }

    public void setProcessAepsResponse(ProcessAepsResponse processAepsResponse) {
        this.processAepsResponse = processAepsResponse;
    }
}
