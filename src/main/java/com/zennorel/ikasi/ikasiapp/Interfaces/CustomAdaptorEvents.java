/*
 * Callback for named actions, with a status and a payload, from adapters and dialogs.
 */
package com.zennorel.ikasi.ikasiapp.Interfaces;

public interface CustomAdaptorEvents {
    public void customEventTrigger(String action, int status, Object param);
}
